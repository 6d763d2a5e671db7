package com.bratanor.hyperinutils.helpers

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.bratanor.hyperinutils.R

/**
 * Validates form fields as they are typed and reports each field's state and the form's validity
 * to the textChangeHelper.
 */
class BratanorFieldHelper(private val context: Context?) {

    interface TextChangeHelper {
        fun onFormValidityChanged(isFormValid: Boolean)
        fun onFieldError(bratanorFieldType: BratanorFieldType, error: String)
        fun onFieldValid(bratanorFieldType: BratanorFieldType)
    }

    var textChangeHelper: TextChangeHelper? = null

    private val fieldValidity = LinkedHashMap<BratanorFieldType, Boolean>()

    /** True when every field that has a watcher holds a valid value. */
    val allFieldsValid: Boolean
        get() = fieldValidity.values.all { it }

    /** A verification code is the four digits of the PIN sent by SMS; returns the error or null. */
    val verificationCodeValidator: (String) -> String? = { code ->
        if (VERIFICATION_CODE.matches(code)) null else context!!.getString(R.string.core_verification_code_invalid)
    }

    /**
     * Watches one field. An optional field is valid while empty; a required one starts invalid.
     */
    fun getFieldTextWatcher(
        bratanorFieldType: BratanorFieldType,
        validator: (String) -> String?,
        optional: Boolean
    ): TextWatcher {
        fieldValidity[bratanorFieldType] = optional
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                val error = if (optional && text.isEmpty()) null else validator(text)
                val wasValid = allFieldsValid
                fieldValidity[bratanorFieldType] = error == null
                if (error == null) {
                    textChangeHelper?.onFieldValid(bratanorFieldType)
                } else {
                    textChangeHelper?.onFieldError(bratanorFieldType, error)
                }
                if (wasValid != allFieldsValid) {
                    textChangeHelper?.onFormValidityChanged(allFieldsValid)
                }
            }
        }
    }

    private companion object {
        val VERIFICATION_CODE = Regex("\\d{4}")
    }
}
