/*
 * Routes a Volley failure either to a main screen, which shows it through ErrorHelper, or to a
 * callback that receives the error converted by toGenericApiError. The constructor used sets the
 * kind, and that decides which cast onErrorResponse makes.
 */
package app.search.ui

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.app.activity.MainView
import com.bratanor.hyperinutils.helpers.ErrorHandler
import com.bratanor.hyperinutils.helpers.ErrorHelper

class MainErrorListener private constructor(private val kind: Int, private val target: Any) : Response.ErrorListener {
    constructor(mainView: MainView) : this(0, mainView)
    constructor(errorHandling: (Any?) -> Unit) : this(1, errorHandling)

    override fun onErrorResponse(error: VolleyError) {
        when (kind) {
            0 -> {
                val mainView = target as MainView
                with(ErrorHelper) { error.showGenericApiError(mainView) }
            }
            else -> {
                val errorHandling = target as ((Any?) -> Unit)
                errorHandling.invoke(with(ErrorHandler) { error.toGenericApiError() })
            }
        }
    }

}
