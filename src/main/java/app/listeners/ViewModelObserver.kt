/*
 * An observer used by three owners, where kind decides how a LiveData value is applied. For an
 * events view, it hides the progress bar and shows either an empty-state fragment or an events
 * list fragment. For the intranet proxy, it stores the latest user, including null. For the
 * missing-info fragment, it sets the terms-and-privacy view to open the loyalty terms document.
 */
package app.listeners

import android.view.View
import androidx.lifecycle.Observer
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.EventsView
import com.bratanor.hyperinutils.adapter.toEventRowViewModel
import com.bratanor.hyperinutils.fragment.EmptyViewFragment
import com.bratanor.hyperinutils.fragment.EventsFragment
import com.bratanor.hyperinutils.models.Event
import com.bratanor.intranet.IntranetProxy
import com.bratanor.intranet.fragment.MissingInfoFragment
import com.bratanor.user.model.User
import com.bratanor.user.model.UserDocumentEntity
import intranet.listeners.StartIntentClickListener

class ViewModelObserver : Observer<Any?> {
    // Selects which owner type this observer was created for
    private val kind: Int
    private val target: Any

    constructor(owner: EventsView) {
        kind = 0;target = owner
    }

    constructor(owner: IntranetProxy) {
        kind = 1;target = owner
    }

    constructor(owner: MissingInfoFragment) {
        kind = 2;target = owner
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val eventsView = target as EventsView
                // A null list leaves the progress bar visible and the content unchanged.
                val events = value as List<Event>?
                if (events != null) {
                    eventsView.mProgressBar.visibility = View.GONE
                    // An empty list gets the empty-state fragment, with its text and image,
                    // instead of an empty events list.
                    if (events.isEmpty()) {
                        eventsView.mFragmentManager.beginTransaction().replace(R.id.content_frame,
                            EmptyViewFragment.newInstance(
                                eventsView.getString(R.string.events_view_empty_text),
                                R.drawable.im_view_hero_6, false)
                        ).commit()
                    } else {
                        // Each Event is mapped to a row view model before the fragment is created.
                        val eventRowViewModels = events.map(Event::toEventRowViewModel)
                        eventsView.mFragmentManager.beginTransaction().replace(R.id.content_frame,
                            EventsFragment.newInstance(eventRowViewModels)
                        ).commit()
                    }
                }
            }
            1 -> {
                val proxy = target as IntranetProxy
                val user = value as User?
                proxy.intranetUser = user
            }
            else -> {
                val fragment = target as MissingInfoFragment
                val documents = value as List<UserDocumentEntity>?
                if (documents != null) {
                    // Only the first document whose type equals this string is used. If none
                    // matches, no click listener is set.
                    val loyaltyTermAndPrivacy = documents.firstOrNull {
                        it.type == "MOBILE_LOYALTY_TERMS_AND_PRIVACY"
                    }
                    if (loyaltyTermAndPrivacy != null) {
                        // The title from the helper is discarded, and only the intent is kept for
                        // the click listener.
                        val (_, intent) = fragment.userDocumentsHelper.getUserDocumentTitleAndIntent(
                            fragment.requireActivity(), loyaltyTermAndPrivacy)
                        fragment.termsAndPrivacyView.setOnClickListener(StartIntentClickListener(fragment, intent))
                    }
                }
            }
        }
    }
}
