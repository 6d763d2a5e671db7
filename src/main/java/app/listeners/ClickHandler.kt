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

/**
 * Click listener for four owner types; kind, set by the constructor, picks the branch in onClick.
 */
class ClickHandler : View.OnClickListener {
    // Selects which owner type this listener was created for
    private val kind: Int
    private val target: Any

    constructor(b: OfferDetailsView) {
        kind = 0;target = b
    }

    constructor(b: StoreDetailsView) {
        kind = 1;target = b
    }

    constructor(b: FilteringHeader) {
        kind = 2;target = b
    }

    constructor(b: LoginVerificationFragment) {
        kind = 3;target = b
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val b = target as OfferDetailsView
                val intent = Intent(b, b.mapInfoProvider.mapInfo.second)
                intent.putExtra("storeId", b.offer.storeId)
                intent.putExtra("spaceId", b.offer.store.spaceCode)
                b.startActivity(intent)
            }
            1 -> {
                val b = target as StoreDetailsView
                var url: String = b.store!!.homepage
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://$url"
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                b.startActivity(intent)
            }
            2 -> (target as FilteringHeader).onHeaderClicked()
            else -> {
                val b = target as LoginVerificationFragment
                b.visibilityEnabled = true
                KeyboardHelper.forceHideKeyboard(b.activity)
                // Invalid fields only show the warning; no request is sent.
                if (!b.bratanorFieldHelper.allFieldsValid) {
                    b.setVisibility(b.mVerificationCodeExclamation, b.mVerificationCodeWarning, false)
                } else if (!b.loading) {
                    val code = b.mPinEdit.text.toString()
                    // An empty code sends nothing and leaves loading false and the actions
                    // enabled.
                    if (!Strings.isNullOrEmpty(code)) {
                        b.loading = true
                        val errResponse = ErrorResponseListener(b)
                        val success = PinSuccessCallback(b)
                        b.setActionsEnabled(false)
                        b.userRepository.loginValidateVerificationPinCode(
                            b.mPhoneNumber, code, success, errResponse
                        )
                    }
                }
            }
        }
    }
}
