/*
 * Binds the forgot-password layout: an email field, a submit button, a text view that returns to
 * sign-in, and a progress bar. inflate takes the container so the root gets proper layout params,
 * then hands the root to bind.
 */
package com.misania.lafitah.customer.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.misania.lafitah.customer.R

/** View binding for res/layout/fragment_forgot_password.xml. */
class FragmentForgotPasswordBinding private constructor(
    private val rootView: LinearLayout,
    val editTextTextEmailAddress: EditText,
    val loginIb: Button,
    val signinTv: TextView,
    val progressbar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The root is inflated against the parent with attach set to false, so it is sized for the
         * container but not added to it yet.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentForgotPasswordBinding {
            val root = inflater.inflate(R.layout.fragment_forgot_password, parent, false)
            // The root is added only when requested, and with a null parent nothing is attached
            // even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View) = FragmentForgotPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.editTextTextEmailAddress),
            view.findViewById(R.id.login_ib),
            view.findViewById(R.id.signin_tv),
            view.findViewById(R.id.progressbar)
        )
    }
}
