package com.misania.lafitah.customer.utils

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.databinding.FragmentConfirmationDialogBinding
import com.misania.lafitah.customer.databinding.FragmentSingleDialogBinding

/**
 * Single-button dialog whose action runs on OK and also on cancel, by back press or outside touch,
 * so every way out of the dialog runs onPositiveClick.
 */
fun Activity.showMessageUpdatePopup(
    title: String, message: String, onPositiveClick: () -> Unit
) {
    // Create a new MaterialAlertDialogBuilder instance
    val builder = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)

    // Inflate the view from the binding class
    val view = FragmentSingleDialogBinding.inflate(
        LayoutInflater.from(this)
    ).also {
        it.textViewButtonOk.text = this.getString(R.string.update)

        // Set the title and message from the arguments
        it.textViewTitle.text = title
        it.textViewMessage.text = message
    }

    // Set the custom view for the alert dialog
    builder.setView(view.root)

    // Build and show the alert dialog
    val dialog = builder.create()
    dialog.window?.setWindowAnimations(R.style.AlertDialogAnimation)

    // A cancel runs the same callback as OK; without this, leaving the dialog would skip the
    // update action.
    dialog.setOnCancelListener {
        onPositiveClick()
    }
    // Set onClickListeners for the ok button
    view.textViewButtonOk.setOnClickListener {
        onPositiveClick()
        // dismiss() does not fire the cancel listener, so an OK click runs onPositiveClick exactly
        // once.
        dialog.dismiss()
    }

    dialog.show()

}

/**
 * Two-button dialog; a cancel by back press or outside touch runs neither callback.
 */
fun Context.showConfirmDialog(
    title: String,
    message: String,
    positiveButton: String,
    negativeButton: String = getString(R.string.cancel),
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {}
) {
    // Create a new MaterialAlertDialogBuilder instance
    val builder = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)

    // Inflate the view from the binding class
    val view = FragmentConfirmationDialogBinding.inflate(
        LayoutInflater.from(this)
    ).also {
        it.textViewButtonPositive.text = positiveButton
        it.textViewButtonNegative.text = negativeButton

        // Set the title and message from the arguments
        it.textViewTitle.text = title
        it.textViewMessage.text = message
    }

    // Set the custom view for the alert dialog
    builder.setView(view.root)

    // Build and show the alert dialog
    val dialog = builder.create()
    dialog.window?.setWindowAnimations(R.style.AlertDialogAnimation)

    // Set onClickListeners for the positive and negative buttons
    view.textViewButtonPositive.setOnClickListener {
        onPositiveClick()
        dialog.dismiss()
    }

    // Defaults to a no-op, so callers without a negative action only get the dismiss.
    view.textViewButtonNegative.setOnClickListener {
        onNegativeClick()
        dialog.dismiss()
    }
    dialog.show()

}
