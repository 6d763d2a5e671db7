/*
 * Runs the tap action for four different screens from one View.OnClickListener. Each constructor
 * stores its owner with a fixed kind number, and onClick switches on that number to cast the owner
 * back. Offer details opens the map screen for the offer's store, and store details opens the
 * store homepage. The filtering header forwards the tap to its own handler. The verification
 * screen submits the entered PIN.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.common.base.Strings
import com.bratanor.hyperinutils.activity.OfferDetailsView
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.adapter.FilteringHeader
import com.bratanor.hyperinutils.helpers.KeyboardHelper
import com.bratanor.login.LoginVerificationFragment
import app.login.ui.PinSuccessCallback
import app.search.ui.ErrorResponseListener

class ClickHandler : View.OnClickListener {
    // Selects which owner type this listener was created for
    private val kind: Int
    /**
     * Owner passed to the constructor. onClick casts it to the type that matches kind, so both
     * fields are always set together.
     */
    private val target: Any

    constructor(owner: OfferDetailsView) {
        kind = 0;target = owner
    }

    constructor(owner: StoreDetailsView) {
        kind = 1;target = owner
    }

    constructor(owner: FilteringHeader) {
        kind = 2;target = owner
    }

    constructor(owner: LoginVerificationFragment) {
        kind = 3;target = owner
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val offerDetailsView = target as OfferDetailsView
                // The destination activity class is the second element of mapInfo, and the store
                // and space identifiers are sent as extras.
                val intent = Intent(offerDetailsView, offerDetailsView.mapInfoProvider.mapInfo.second)
                intent.putExtra("storeId", offerDetailsView.offer.storeId)
                intent.putExtra("spaceId", offerDetailsView.offer.store.spaceCode)
                offerDetailsView.startActivity(intent)
            }
            1 -> {
                val storeDetailsView = target as StoreDetailsView
                var url: String = storeDetailsView.store!!.homepage
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://$url"
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                storeDetailsView.startActivity(intent)
            }
            2 -> (target as FilteringHeader).onHeaderClicked()
            else -> {
                val fragment = target as LoginVerificationFragment
                fragment.visibilityEnabled = true
                KeyboardHelper.forceHideKeyboard(fragment.activity)
                // If any field is invalid, the verification warning is shown and nothing is sent.
                // While a request is pending, the loading flag blocks a second one, and an empty
                // code is ignored.
                if (!fragment.bratanorFieldHelper.allFieldsValid) {
                    fragment.setVisibility(fragment.mVerificationCodeExclamation, fragment.mVerificationCodeWarning, false)
                } else if (!fragment.loading) {
                    val code = fragment.mPinEdit.text.toString()
                    if (!Strings.isNullOrEmpty(code)) {
                        // Loading is set before the request starts, so taps that arrive while it
                        // runs fall through the check above.
                        fragment.loading = true
                        val errResponse = ErrorResponseListener(fragment)
                        val success = PinSuccessCallback(fragment)
                        fragment.setActionsEnabled(false)
                        fragment.userRepository.loginValidateVerificationPinCode(
                            fragment.mPhoneNumber, code, success, errResponse
                        )
                    }
                }
            }
        }
    }
}
