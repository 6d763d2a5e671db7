/*
 * Starts the stored intent from the fragment each time an attached view is clicked.
 */
package intranet.listeners

import android.content.Intent
import android.view.View
import com.bratanor.intranet.fragment.MissingInfoFragment

class StartIntentClickListener(
    private val fragment: MissingInfoFragment,
    private val intent: Intent,
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(intent)
    }
}
