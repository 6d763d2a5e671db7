package documentobservers

import androidx.lifecycle.Observer
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel
import com.bratanor.user.model.UserDocumentEntity

/**
 * Copies the repository's loyalty documents into the view model's loyaltyDocuments.
 */
class LoyaltyDocumentsSourceObserver(private val viewModel: IntranetUserProfileViewModel) :
    Observer<List<UserDocumentEntity>> {
    override fun onChanged(documents: List<UserDocumentEntity>?) {
        viewModel.loyaltyDocuments.value = documents
    }
}
