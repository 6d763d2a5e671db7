package com.bratanor.hyperinutils.helpers

import com.android.volley.VolleyError
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.hyperinutils.data.response.LoyaltyTermNotApprovedError
import com.bratanor.hyperinutils.data.response.UserNotAPersonnelUserError
import com.bratanor.hyperinutils.data.response.UserNotFoundError
import com.bratanor.hyperinutils.data.response.UserSessionExpiredError
import com.google.gson.JsonParser
import com.google.gson.JsonParseException

/**
 * Turns a Volley failure into an API error from the HTTP status and the backend's
 * {"statusCode", "responseMessage"} body.
 */
object ErrorHandler {
    private const val LOYALTY_TERMS_MESSAGE = "loyalty terms"

    @JvmStatic
    fun toGenericApiError(error: VolleyError): GenericApiError {
        val response = error.networkResponse
            ?: return GenericApiError(0, error.message ?: "", R.string.error_no_connection)
        val message = try {
            JsonParser.parseString(String(response.data, Charsets.UTF_8)).asJsonObject.get("responseMessage")?.asString
        } catch (e: JsonParseException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
        return GenericApiError(response.statusCode, message ?: "", R.string.error_generic)
    }

    @JvmName("toGenericApiErrorExtension")
    fun VolleyError.toGenericApiError(): GenericApiError = toGenericApiError(this)

    /**
     * User calls: terms not approved, expired session (401), deleted user (404) and, where the call
     * needs a personnel user, 403 get their own classes; anything else stays generic.
     */
    fun VolleyError.toUserApiError(personnelCheck: Boolean = false): ApiErrorEntity {
        val error = toGenericApiError(this)
        val status = error.statusCode
        val message = error.responseMessage
        val id = error.errorMessagesId
        return when {
            message.contains(LOYALTY_TERMS_MESSAGE, ignoreCase = true) -> LoyaltyTermNotApprovedError(status, message, id)
            status == 401 -> UserSessionExpiredError(status, message, id)
            status == 404 -> UserNotFoundError(status, message, id)
            status == 403 && personnelCheck -> UserNotAPersonnelUserError(status, message, id)
            else -> error
        }
    }
}
