/*
 * A callback that shows the first component of a news count as the badge number of the main
 * screen's mFooterButton1.
 */
package app.search.ui

import com.bratanor.app.activity.MainView
import com.bratanor.app.data.models.NewsAndOffersCount

class NewsCountBadgeUpdater(private val view: MainView) : (NewsAndOffersCount.NewsCount) -> Unit {
    override fun invoke(newsCount: NewsAndOffersCount.NewsCount) {
        val (count) = newsCount
        view.mFooterButton1.setBadgeNumber(count)
    }

}
