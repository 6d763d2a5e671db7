/*
 * Wraps StoreDetailsView as a function from Store to Unit, so that a Store result is handed
 * straight to storeDataFinished.
 */
package app.listeners

import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.models.Store

class StoreDataCallback(val view: StoreDetailsView) :
    (Store) -> Unit {
    override fun invoke(store: Store) {
        view.storeDataFinished(store)
    }
}
