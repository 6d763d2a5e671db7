/*
 * Opens the given web intent from the profile activity when a menu item is tapped, with a slide
 * transition.
 */
package intranet.profile

import android.content.Intent
import android.view.MenuItem
import com.bratanor.intranet.R
import com.bratanor.intranet.activity.IntranetUserProfile

internal class WebIntentMenuClickListener(
    private val activity: IntranetUserProfile,
    private val webIntent: Intent,
    private val mode: Int,
) : MenuItem.OnMenuItemClickListener {

    /**
     * Both mode branches run the same steps, so the mode does not change the behavior. Returning
     * true marks the click as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = when (mode) {
        0 -> {
            activity.startActivity(webIntent)
            // The transition is set right after startActivity, so it applies to the launch just
            // made.
            activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
            true
        }

        else -> {
            activity.startActivity(webIntent)
            activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
            true
        }
    }
}
