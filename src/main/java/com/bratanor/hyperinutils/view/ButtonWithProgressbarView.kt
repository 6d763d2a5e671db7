package com.bratanor.hyperinutils.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A button that turns into a progress indicator while its request runs: disabled, it hides its
 * label and shows a spinning progress bar. The label is the android:text of the layout.
 */
class ButtonWithProgressbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val button = Button(context)
    private val progressBar = ProgressBar(context)
    private val label: CharSequence?

    init {
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label = attributes.getText(0)
        attributes.recycle()
        button.text = label
        // Taps reach this view; the button only draws its state.
        button.isClickable = false
        button.isFocusable = false
        button.isDuplicateParentStateEnabled = true
        isClickable = true
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        progressBar.visibility = View.GONE
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Enabled shows the label; disabled (loading) shows the progress bar instead. */
    fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
        button.text = if (enabled) label else ""
        progressBar.visibility = if (enabled) View.GONE else View.VISIBLE
    }
}
