/*
 * Opens LunchView on click and passes the activity's mStore under the "store" extra. The store is
 * read when the click happens, not when the listener is created.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.bratanor.hyperinutils.activity.LunchView
import com.bratanor.hyperinutils.activity.StoreDetailsView

class LunchMenuClickListener(
    val activity: StoreDetailsView
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val i = Intent(activity, LunchView::class.java)
        i.putExtra("store", activity.mStore)
        activity.startActivity(i)
    }
}
