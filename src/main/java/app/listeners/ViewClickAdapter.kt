/*
 * Forwards a click either to the store details activity's locationClicked, passing the clicked
 * view, or to a filtering header's onHeaderClicked, depending on which constructor built it.
 */
package app.listeners

import android.view.View
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.adapter.FilteringHeader

@Suppress("unchecked_cast")
class ViewClickAdapter private constructor(
        val type: Int,
        val owner: Any) : View.OnClickListener {

    /**
     * The view parameter is non-null because type 0 passes it on to locationClicked.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> (owner as StoreDetailsView).locationClicked(v)
            else -> (owner as FilteringHeader).onHeaderClicked()
        }
    }

    constructor(p: StoreDetailsView) : this(0, p)
    constructor(p: FilteringHeader) : this(1, p)
}
