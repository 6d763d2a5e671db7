package profilecallbacks

import com.bratanor.intranet.model.PersonnelBenefits
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel

/**
 * Puts the loaded benefits into the view model; an answer without a list counts as no benefits.
 */
class PersonnelBenefitsSuccessCallback(private val viewModel: IntranetUserProfileViewModel) : (PersonnelBenefits) -> Unit {
    override fun invoke(benefits: PersonnelBenefits) {
        viewModel.personnelBenefitsList.value = benefits.benefits ?: emptyList()
    }
}
