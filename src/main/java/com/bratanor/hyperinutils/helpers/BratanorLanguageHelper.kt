package com.bratanor.hyperinutils.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.listeners.ActivityResultClosure
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.models.ShoppingCenter
import java.util.Locale

/**
 * The language the user picked among the centre's languages, asked once at launch.
 */
object BratanorLanguageHelper {
    private const val PREFERENCES = "language_selection"
    private const val KEY_LANGUAGE = "language"

    @JvmStatic
    fun getSelectedLanguage(context: Context): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)

    /** The picked language, else the centre's own locale. */
    @JvmStatic
    fun getLocale(context: Context, shoppingCenter: ShoppingCenter): Locale =
        getSelectedLanguage(context)?.let { Locale.forLanguageTag(it) } ?: shoppingCenter.locale

    /**
     * Shows the language choice when the centre offers more than one language and none has been
     * picked. The pick is stored and the launch setup continues.
     */
    @JvmStatic
    fun showLanguageSelectionIfNeeded(activity: DefaultBratanorActivity): Boolean {
        val languages = activity.shoppingCenter.languages.orEmpty()
        if (languages.size < 2 || getSelectedLanguage(activity) != null) {
            return false
        }
        val names = languages.map { Locale.forLanguageTag(it).let { locale -> locale.getDisplayLanguage(locale) } }
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.core_language_selection_title)
            .setCancelable(false)
            .setItems(names.toTypedArray()) { _, which ->
                activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(KEY_LANGUAGE, languages[which]).apply()
                activity.languageSelectionShown = false
                ActivityResultClosure(activity).execute(null)
            }
            .show()
        return true
    }
}
