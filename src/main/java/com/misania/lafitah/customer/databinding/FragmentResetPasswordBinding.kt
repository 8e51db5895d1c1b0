/*
 * Binds the reset-password layout: fields for the code and for the new password typed twice, a
 * submit button, a back link and a progress bar. It uses the same inflate-then-bind path as the
 * other fragment bindings.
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

/** View binding for res/layout/fragment_reset_password.xml. */
class FragmentResetPasswordBinding private constructor(
    private val rootView: LinearLayout,
    val editTextOtp: EditText,
    val editTextTextNewPassword: EditText,
    val editTextTextRetypePassword: EditText,
    val loginIb: Button,
    val backTv: TextView,
    val progressbar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent supplies layout params, and the root is attached only on request.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentResetPasswordBinding {
            val root = inflater.inflate(R.layout.fragment_reset_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * login_ib is also the id of the submit button on this screen, so a lookup of
         * R.id.login_ib finds whichever of the login, forgot-password or reset screens is showing.
         */
        @JvmStatic
        fun bind(view: View) = FragmentResetPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.editTextOtp),
            view.findViewById(R.id.editTextTextNewPassword),
            view.findViewById(R.id.editTextTextRetypePassword),
            view.findViewById(R.id.login_ib),
            view.findViewById(R.id.back_tv),
            view.findViewById(R.id.progressbar)
        )
    }
}
