package com.bratanor.user.data

import android.content.Context
import com.bratanor.hyperinutils.data.DefaultBratanorURL

/**
 * Login and user endpoints; the user calls carry the token as the userToken query parameter.
 */
open class CommonUserBratanorURL(context: Context) : DefaultBratanorURL(context) {

    /** The older API, which the intranet endpoints still live on. */
    protected fun legacyBaseURL(): String = baseURL() + "legacy/"

    /** A legacy session is asked for with legacySession=true before the other parameters. */
    protected fun queryParams(useLegacySession: Boolean, params: List<Pair<String, String>>): String =
        query(if (useLegacySession) listOf(Pair("legacySession", "true")) + params else params)

    fun requestPin(): String = url("login/pin")

    fun verifyPin(): String = url("login/verify")

    fun user(userToken: String): String = url("user", tokenParam(userToken))

    fun successfulLogin(userToken: String): String = url("user/successful-login", tokenParam(userToken))

    fun documents(userToken: String): String = url("loyalty-documents", tokenParam(userToken))

    fun unapprovedDocuments(userToken: String): String = url("loyalty-documents/unapproved", tokenParam(userToken))

    fun approveDocuments(userToken: String): String = url("loyalty-documents/approve", tokenParam(userToken))

    private fun tokenParam(userToken: String) = listOf(Pair("userToken", userToken))
}
