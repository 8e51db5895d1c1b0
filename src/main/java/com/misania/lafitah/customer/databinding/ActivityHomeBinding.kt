/*
 * Ties the home screen's layout to typed fields. inflate builds the view tree with no parent and
 * hands its root to bind, which looks up each child by id once and keeps it. Callers then read
 * these fields instead of calling findViewById again, and getRoot gives back the LinearLayout to
 * set as content.
 */
package com.misania.lafitah.customer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.misania.lafitah.customer.R

/** View binding for res/layout/activity_home.xml. */
class ActivityHomeBinding private constructor(
    private val rootView: LinearLayout,
    val progressbar: ProgressBar,
    val imageButtonHome: Button,
    val imageButtonHomeLogout: Button,
    val imageButtonNotification: Button,
    val circleImageViewHomeProfilePic: ImageView,
    val textViewHomeUsername: TextView,
    val textViewHomeUserEmail: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, the root element's layout_ attributes are not applied and the root
         * is attached nowhere, so the caller must place it, for example with setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding = bind(inflater.inflate(R.layout.activity_home, null, false))

        /**
         * The root view must itself be a LinearLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = ActivityHomeBinding(
            view as LinearLayout,
            view.findViewById(R.id.progressbar),
            view.findViewById(R.id.imageButton_home),
            view.findViewById(R.id.imageButton_home_logout),
            view.findViewById(R.id.imageButton_notification),
            view.findViewById(R.id.circleImageView_home_profilePic),
            view.findViewById(R.id.textView_home_username),
            view.findViewById(R.id.textView_home_userEmail)
        )
    }
}
