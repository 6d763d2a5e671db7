package com.bratanor.hyperinutils.helpers

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * A tap on a label moves the focus to the field the label is for (android:labelFor) and opens
 * the keyboard for it.
 */
class FocusOnLabelClickListener(private val activity: Activity?) : View.OnClickListener {
    override fun onClick(label: View) {
        val field = activity?.findViewById<View>(label.labelFor) ?: return
        field.requestFocus()
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }
}
