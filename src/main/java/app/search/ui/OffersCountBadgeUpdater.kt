/*
 * A callback that shows the offersCount value of an offers count as the badge number of the main
 * screen's mSecondBtn.
 */
package app.search.ui

import com.bratanor.app.activity.MainView
import com.bratanor.app.data.models.NewsAndOffersCount

class OffersCountBadgeUpdater(private val view: MainView) : (NewsAndOffersCount.OffersCount) -> Unit {
    override fun invoke(offersCount: NewsAndOffersCount.OffersCount) {
        view.mSecondBtn.setBadgeNumber(offersCount.offersCount)
    }

}
