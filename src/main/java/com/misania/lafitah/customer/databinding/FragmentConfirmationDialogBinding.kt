/*
 * Binds a dialog layout with a title, a message and two text views that serve as positive and
 * negative buttons. inflate creates the tree with no parent, then bind reads each view by id once.
 */
package com.misania.lafitah.customer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.misania.lafitah.customer.R

/** View binding for res/layout/fragment_confirmation_dialog.xml. */
class FragmentConfirmationDialogBinding private constructor(
    private val rootView: LinearLayout,
    val textViewTitle: TextView,
    val textViewMessage: TextView,
    val textViewButtonPositive: TextView,
    val textViewButtonNegative: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With no parent, the root's layout_ attributes are dropped and the caller places the root
         * itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentConfirmationDialogBinding = bind(inflater.inflate(R.layout.fragment_confirmation_dialog, null, false))

        /**
         * The ids textView_title and textView_message also appear in the single dialog layout,
         * which is harmless because each binding searches only its own tree.
         */
        @JvmStatic
        fun bind(view: View) = FragmentConfirmationDialogBinding(
            view as LinearLayout,
            view.findViewById(R.id.textView_title),
            view.findViewById(R.id.textView_message),
            view.findViewById(R.id.textViewButton_positive),
            view.findViewById(R.id.textViewButton_negative)
        )
    }
}
