package profilecallbacks

import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel
import com.bratanor.intranet.viewmodels.NoOpCallback

/**
 * Routes a failed benefits request to the view model's error events.
 */
class PersonnelBenefitsErrorCallback(private val viewModel: IntranetUserProfileViewModel) : (ApiErrorEntity) -> Unit {
    override fun invoke(error: ApiErrorEntity) {
        viewModel.handleApiErrorEntity(error, NoOpCallback.instance)
    }
}
