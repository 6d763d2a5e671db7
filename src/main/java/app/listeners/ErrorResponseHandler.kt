/*
 * Adapts Volley error callbacks for two callers. Type 0 logs a failed shopping-center fetch and
 * still applies the data the webservice currently holds to the activity. Type 1 logs the ids of
 * the documents whose acceptance status failed to send and forwards the error to a wrapped
 * listener.
 */
package app.listeners

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.data.ShoppingCenterWebservice

@Suppress("UNCHECKED_CAST")
class ErrorResponseHandler private constructor(
    val type: Int,
    val owner: Any,
    val extra: Any,
) : Response.ErrorListener {
    override fun onErrorResponse(volleyError: VolleyError) {
        when (type) {
            0 -> {
                owner as DefaultBratanorActivity
                extra as ShoppingCenterWebservice
                Log.e("BRATANOR", "Failed to fetch Shopping Center data")
                // Falls back to the data the webservice already holds, because no fresh data
                // arrived.
                owner.applyShoppingCenterData(extra.currentShoppingCenterData)
            }
            else -> {
                owner as List<Int>
                extra as Response.ErrorListener
                Log.e("UserDocuments", "Documents $owner acceptance status sent failed")
                // The original VolleyError is passed on unchanged, so the wrapped listener sees
                // the same failure.
                extra.onErrorResponse(volleyError)
            }
        }
    }

    constructor(
        p0: DefaultBratanorActivity,
        p1: ShoppingCenterWebservice
    ) : this(0, p0, p1)

    constructor(p0: List<Int>, p1: Response.ErrorListener) : this(1, p0, p1)

}
