/*
 * Handles clicks for two targets chosen by the constructor. Store details start OffersView with
 * the store's id, and the missing-info fragment asks its view model to send the documents'
 * approval status.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.bratanor.hyperinutils.activity.OffersView
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.intranet.fragment.MissingInfoFragment

class StoreActionClickListener :
    View.OnClickListener {

    val kind: Int
    val target: Any
    constructor(target: StoreDetailsView) {
        this.kind = 0
        this.target = target
    }
    constructor(target: MissingInfoFragment) {
        this.kind = 1
        this.target = target
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> { val storeDetailsView = target as StoreDetailsView
                val i = Intent(storeDetailsView, OffersView::class.java)
                // mStore must be loaded before the click, or !! throws NullPointerException.
                i.putExtra("storeId", storeDetailsView.mStore!!.id)
                storeDetailsView.startActivity(i)
                
            }
            else -> { val fragment = target as MissingInfoFragment
                fragment.viewModel.sendDocumentsApprovalStatus()
                
            }
        }
    }
}
