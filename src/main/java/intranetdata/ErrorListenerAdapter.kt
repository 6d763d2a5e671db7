package intranetdata

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.hyperinutils.helpers.ErrorHandler

/**
 * Turns a failed request into an API error for the callback. kind 0 checks for a user that is not
 * personnel.
 */
class ErrorListenerAdapter(
    private val errorHandling: (ApiErrorEntity) -> Unit,
    private val kind: Int
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val apiError = with(ErrorHandler) { error.toUserApiError(kind == 0) }
        errorHandling(apiError)
    }
}
