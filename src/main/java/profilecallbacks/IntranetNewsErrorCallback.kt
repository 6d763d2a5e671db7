package profilecallbacks

import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel

/**
 * Routes a failed news request to the view model's error events; the request itself is the
 * retry once the loyalty terms are approved.
 */
class IntranetNewsErrorCallback(private val viewModel: IntranetUserProfileViewModel) : (ApiErrorEntity) -> Unit {
    override fun invoke(error: ApiErrorEntity) {
        viewModel.handleApiErrorEntity(error, viewModel::getIntranetNews)
    }
}
