/*
 * Handles two click actions, chosen by the constructor: opening the feedback screen from store
 * details without finishing the caller, or switching the intranet profile to its second page.
 */
package app.listeners

import android.view.View
import com.bratanor.hyperinutils.activity.FeedbackView
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.intranet.activity.IntranetUserProfile
import com.percolate.caffeine.ActivityUtils

@Suppress("UNCHECKED_CAST")
class FeedbackClickHandler private constructor(
        val type: Int,
        val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> ActivityUtils.launchActivity(owner as StoreDetailsView, FeedbackView::class.java, false)
            else -> {
                owner as IntranetUserProfile
                // The pager and the segment are both set to index 1 so the selected tab matches
                // the page shown.
                owner.viewPager.currentItem = 1
                owner.selectSegment(1)
            }
        }
    }

    constructor(activity: StoreDetailsView) : this(0, activity)
    constructor(p: IntranetUserProfile) : this(1, p)
}
