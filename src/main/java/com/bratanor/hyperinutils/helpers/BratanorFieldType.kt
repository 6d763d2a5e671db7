/*
 * Names the form fields whose validity BratanorFieldHelper tracks.
 */
package com.bratanor.hyperinutils.helpers

enum class BratanorFieldType {
    VERIFICATION_CODE
}
