package com.bratanor.user.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import com.bratanor.commonuser.R
import com.bratanor.user.model.UserDocumentEntity

/**
 * Titles, links and lead-in texts for the user's loyalty documents.
 */
class UserDocumentsHelper {

    /** The document's title and the intent that opens its web page. */
    fun getUserDocumentTitleAndIntent(context: Context, document: UserDocumentEntity): Pair<String, Intent> =
        Pair(document.title, Intent(Intent.ACTION_VIEW, Uri.parse(document.url)))

    /** Each document's title as a link to its page, in list order. */
    fun setupUserDocumentItems(activity: Activity, documents: List<UserDocumentEntity>): List<CharSequence> =
        documents.map { document ->
            SpannableString(document.title).apply {
                setSpan(URLSpan(document.url), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

    /** The text put before each document's link: terms are accepted, other documents read. */
    fun getUserDocumentText(activity: Activity, documents: List<UserDocumentEntity>): List<String> =
        documents.map { document ->
            activity.getString(
                if (document.type.startsWith("MOBILE_LOYALTY_TERMS")) R.string.user_document_accept_text
                else R.string.user_document_read_text
            )
        }
}
