package com.bratanor.hyperinutils.data

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.bratanor.hyperinutils.R

/**
 * The app's light and bold typefaces; both are null without a context.
 */
class Fonts private constructor(val light: Typeface?, val bold: Typeface?) {
    companion object {
        @JvmStatic
        fun fonts(context: Context?): Fonts = Fonts(
            context?.let { ResourcesCompat.getFont(it, R.font.dejavu_sans_light) },
            context?.let { ResourcesCompat.getFont(it, R.font.dejavu_sans_bold) }
        )
    }
}
