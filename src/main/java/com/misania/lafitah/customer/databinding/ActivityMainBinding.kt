/*
 * Binds the main screen's layout, whose LinearLayout root holds only a progress bar, through the
 * same inflate-then-bind path as the other bindings.
 */
package com.misania.lafitah.customer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.misania.lafitah.customer.R

/** View binding for res/layout/activity_main.xml. */
class ActivityMainBinding private constructor(
    private val rootView: LinearLayout,
    val progressbar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * Casting the given view to LinearLayout throws if any other type of view is passed.
         */
        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(
            view as LinearLayout,
            view.findViewById(R.id.progressbar)
        )
    }
}
