/*
 * Settings are gathered through chained setters, each returning the builder, and build() turns
 * them into a shown AlertDialog. Instances come only from with(). Whatever is set before build()
 * is what the dialog gets.
 */
package com.bratanor.hyperinutils.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.bratanor.hyperinutils.R

/**
 * Builds and shows an alert dialog in AlertDialogTheme. The actions run with a null argument when
 * their button is pressed; a button without an action only dismisses the dialog.
 */
class DialogBuilder private constructor(private val context: Context) {
    private var title: String? = null
    private var text: String? = null
    /**
     * A null button text leaves that button out entirely.
     */
    private var positiveButton: String? = null
    private var negativeText: String? = null
    private var positiveAction: Closure? = null
    private var negativeAction: Closure? = null

    fun title(title: String) = apply { this.title = title }

    fun text(text: String) = apply { this.text = text }

    fun positiveButton(positiveButton: String) = apply { this.positiveButton = positiveButton }

    fun negativeText(negativeText: String) = apply { this.negativeText = negativeText }

    fun positiveAction(positiveAction: Closure) = apply { this.positiveAction = positiveAction }

    fun negativeAction(negativeAction: Closure) = apply { this.negativeAction = negativeAction }

    fun build(): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setTitle(title)
            .setMessage(text)
        // The action is read when the button is pressed; without one, pressing only dismisses the
        // dialog.
        positiveButton?.let { builder.setPositiveButton(it) { _, _ -> positiveAction?.execute(null) } }
        negativeText?.let { builder.setNegativeButton(it) { _, _ -> negativeAction?.execute(null) } }
        // show() both creates and displays the dialog, and it is returned so the caller can
        // dismiss it.
        return builder.show()
    }

    companion object {
        /**
         * A null context throws NullPointerException here, before any setter runs.
         */
        @JvmStatic
        fun with(context: Context?): DialogBuilder = DialogBuilder(context!!)
    }
}
