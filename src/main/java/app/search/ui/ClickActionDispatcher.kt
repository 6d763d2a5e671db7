/*
 * Turns a click into one of two reactions: running a stored callback, or building the intent for a
 * store details screen. The private constructor pairs a kind tag with its target, and onClick
 * casts the target according to that tag.
 */
package app.search.ui

import android.os.Bundle
import android.view.View
import com.bratanor.hyperinutils.activity.StoreDetailsView

// Runs the given action, or opens the mobile benefits of the shown store.
class ClickActionDispatcher private constructor(private val kind: Int, private val target: Any) : View.OnClickListener {
    constructor(action: () -> Unit) : this(0, action)
    constructor(storeDetailsView: StoreDetailsView) : this(1, storeDetailsView)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val action = (target as () -> Unit)
                action.invoke()
            }
            else -> {
                val storeDetailsView = target as StoreDetailsView
                val extras = Bundle()
                extras.putParcelable("store", storeDetailsView.store)
                // The store goes into the extras under the key "store". If the proxy returns no
                // intent, the click does nothing.
                val lunchMobileBenefits = storeDetailsView.mShoppingCenterProxy.getMobileBenefitsIntent(storeDetailsView, extras)
                if (lunchMobileBenefits != null) {
                    storeDetailsView.startActivity(lunchMobileBenefits)
                }
            }
        }
    }

}
