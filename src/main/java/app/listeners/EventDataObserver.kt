/*
 * Observes LiveData of type Any and routes each change by a kind code fixed at construction. For
 * an EventDetailsView it stores the new Event on the view and loads the first image with Picasso,
 * or a placeholder, into the hero image. It then fills the secondary title, title and date, and
 * loads two WebViews with HTML built by the view's buildHtml. For a MissingInfoViewModel it copies
 * the received list of user documents into loyaltyDocuments.
 */
package app.listeners

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.EventDetailsView
import com.bratanor.hyperinutils.models.Event
import com.bratanor.intranet.viewmodels.MissingInfoViewModel
import com.squareup.picasso.Picasso

class EventDataObserver :
    Observer<Any> {

    /**
     * 0 binds event details; every other value is handled as the MissingInfoViewModel case.
     */
    val kind: Int
    val target: Any
    constructor(target: EventDetailsView) {
        this.kind = 0
        this.target = target
    }
    constructor(target: MissingInfoViewModel) {
        this.kind = 1
        this.target = target
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> { val eventView = target as EventDetailsView
                var imageUrl: String?;
                var event = o as Event?;
                eventView.mEvent = event
                var images = eventView.mEvent?.images
                // Only the first image is used: images = [a, b] loads a, and a null or empty list
                // gives a null URL.
                imageUrl = if ((images != null) && images.isNotEmpty()) images[0] else null
                var picasso = Picasso.get()
                // The progress bar is shown before loading. The placeholder path hides it right
                // away, while the remote path passes a SetupImageCallback and leaves the bar
                // visible here.
                eventView.mProgressBar.visibility = View.VISIBLE
                if ((imageUrl != null) && imageUrl.isNotEmpty()) {
                    picasso.load(imageUrl).fit().centerInside().into(eventView.findViewById<ImageView>(R.id.hero_image), SetupImageCallback(target = eventView))
                }
                else {
                    picasso.load(R.drawable.im_event_img_placeholder).fit().centerInside().into(eventView.findViewById<ImageView>(R.id.hero_image))
                    eventView.mProgressBar.visibility = View.GONE
                }
                // A null Event passed to onChanged reaches this !! and throws
                // NullPointerException. An empty heading hides the secondary title rather than
                // showing blank text.
                var additionalHeading = eventView.mEvent!!.additionalHeading
                if (additionalHeading.isEmpty()) {
                    eventView.findViewById<TextView>(R.id.event_secondary_title)!!.visibility = View.GONE
                }
                else {
                    eventView.findViewById<TextView>(R.id.event_secondary_title)!!.text = additionalHeading
                }
                eventView.findViewById<TextView>(R.id.event_title).text = eventView.mEvent!!.title
                eventView.findViewById<TextView>(R.id.event_date)!!.text = eventView.mDateFormat.format(eventView.mEvent!!.publishDate)
                // Introduction and content differ only in colours, font and size (20px against
                // 16px). With the asset base URL, relative references in the HTML resolve under
                // the app's assets.
                var introHtml = eventView.buildHtml(R.color.event_intro_text_color, R.color.event_intro_link_text_color, R.string.medium_font, eventView.mEvent!!.introduction, "20px")
                eventView.findViewById<WebView>(R.id.event_introduction).loadDataWithBaseURL("file:///android_asset/", introHtml, /* mimeType = */ "text/html", /* encoding = */ "utf-8", /* historyUrl = */ null)
                eventView.findViewById<WebView>(R.id.event_introduction).settings.javaScriptEnabled = true
                var contentHtml = eventView.buildHtml(R.color.event_content_text_color, R.color.event_content_link_text_color, R.string.regular_font, eventView.mEvent!!.content, "16px")
                eventView.findViewById<WebView>(R.id.event_content).loadDataWithBaseURL("file:///android_asset/", contentHtml, /* mimeType = */ "text/html", /* encoding = */ "utf-8", /* historyUrl = */ null)
                eventView.findViewById<WebView>(R.id.event_content).settings.javaScriptEnabled = true
                // Transparent, so whatever is behind the WebView shows through.
                eventView.findViewById<WebView>(R.id.event_content).setBackgroundColor(Color.TRANSPARENT)
                
            }
            else -> { val viewModel = target as MissingInfoViewModel
                // The cast is unchecked at runtime, so a wrong element type only fails later, when
                // the list elements are read.
                var list = o as List<com.bratanor.user.model.UserDocumentEntity>;
                viewModel.loyaltyDocuments.value = list
                
            }
        }
    }
}
