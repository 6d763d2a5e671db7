package profilecallbacks

import com.bratanor.intranet.model.IntranetNewsList
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel

/**
 * Puts the loaded news into the view model; an answer without a list counts as no news.
 */
class IntranetNewsSuccessCallback(private val viewModel: IntranetUserProfileViewModel) : (IntranetNewsList) -> Unit {
    override fun invoke(newsList: IntranetNewsList) {
        viewModel.intranetNewsList.value = newsList.news ?: emptyList()
    }
}
