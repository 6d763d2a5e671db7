/*
 * Reacts to LiveData changes for four targets chosen by the constructor's kind code. Coupon lists
 * set coupon flags on store details or on each store row, and then trigger a redraw. An Event is
 * copied into the event view model's eventData. A document list updates the terms-of-service view
 * model's documents and the flags derived from them.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.fragment.StoreListFragment
import com.bratanor.hyperinutils.models.CouponEntity
import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.viewmodels.EventDetailViewModel
import com.bratanor.user.model.UserDocumentEntity
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel

class LiveDataChangeObserver :
    Observer<Any> {

    val kind: Int
    val target: Any
    constructor(target: StoreDetailsView) {
        this.kind = 0
        this.target = target
    }
    constructor(target: StoreListFragment) {
        this.kind = 1
        this.target = target
    }
    constructor(target: EventDetailViewModel) {
        this.kind = 2
        this.target = target
    }
    constructor(target: ReApprovalTermsOfServiceViewModel) {
        this.kind = 3
        this.target = target
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> { val storeDetailsView = target as StoreDetailsView
                var coupons = o as List<CouponEntity>;
                // Coupons count only when the list is non-empty and coupons are enabled for the
                // shopping center.
                storeDetailsView.mHasCoupons = (!coupons.isEmpty()) && storeDetailsView.mShoppingCenterProxy.isCouponsEnabled
                storeDetailsView.updateShortcuts()
                
            }
            1 -> { val fragment = target as StoreListFragment
                var coupons = o as List<CouponEntity>;
                for (shortcuts in fragment.storeRows) {
                    // A row has coupons if any coupon's storeId matches its store id. hasShortcuts
                    // is then recomputed so it includes the new coupon flag.
                    shortcuts.hasCoupons = (coupons.any { it.storeId == shortcuts.store.id }) && fragment.shoppingCenterProxy.isCouponsEnabled
                    shortcuts.hasShortcuts = shortcuts.hasCoupons || shortcuts.hasLunchMenu || shortcuts.hasOffers
                }
                fragment.refreshRows()
                
            }
            2 -> { val viewModel = target as EventDetailViewModel
                var event = o as Event?;
                // A null event leaves eventData unchanged.
                if (event != null) {
                    viewModel.eventData.value = event
                }
                
            }
            else -> { val viewModel = target as ReApprovalTermsOfServiceViewModel
                var documents = o as List<UserDocumentEntity>;
                viewModel.loyaltyDocuments.value = documents
                // Exactly two documents make the privacy policy visible. Exactly one hides it and
                // sets privacyPolicy to true. Any other count hides it and leaves privacyPolicy as
                // it was.
                viewModel.privacyPolicyVisible.value = documents.size == 2
                if (documents.size == 1) {
                    viewModel.privacyPolicy.value = true
                }
                // The LiveData returned by loyaltyTermsPresent() is set true if any document has
                // either of the two loyalty type strings.
                viewModel.loyaltyTermsPresent().value = documents.any { it.type == "MOBILE_LOYALTY_TERMS" || it.type == "MOBILE_LOYALTY_TERMS_AND_PRIVACY" }
                
            }
        }
    }
}
