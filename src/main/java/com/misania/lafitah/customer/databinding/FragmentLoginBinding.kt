/*
 * Binds the login layout: email and password fields, a remember row whose container and icon are
 * separate views, a forgot-password link, the login button and a progress bar. Creation follows
 * the same parent rule as the other fragment bindings.
 */
package com.misania.lafitah.customer.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.misania.lafitah.customer.R

/** View binding for res/layout/fragment_login.xml. */
class FragmentLoginBinding private constructor(
    private val rootView: LinearLayout,
    val editTextTextEmailAddress: EditText,
    val editTextTextPassword: EditText,
    val rememberCn: LinearLayout,
    val rememberIb: ImageView,
    val textViewForgotPassword: TextView,
    val loginIb: Button,
    val progressbar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Layout params come from the parent, but the root is added with addView only when
         * attachToParent is true and the parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding {
            val root = inflater.inflate(R.layout.fragment_login, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * remember_cn is the whole row and remember_ib only its icon; the tests click the row to
         * turn remembering on.
         */
        @JvmStatic
        fun bind(view: View) = FragmentLoginBinding(
            view as LinearLayout,
            view.findViewById(R.id.editTextTextEmailAddress),
            view.findViewById(R.id.editTextTextPassword),
            view.findViewById(R.id.remember_cn),
            view.findViewById(R.id.remember_ib),
            view.findViewById(R.id.textViewForgotPassword),
            view.findViewById(R.id.login_ib),
            view.findViewById(R.id.progressbar)
        )
    }
}
