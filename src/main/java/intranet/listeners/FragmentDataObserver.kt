/*
 * Receives LiveData values and renders them into one of two fragment types fixed at construction:
 * a news list or a personnel benefits list. News items are passed straight to the adapter.
 * Benefits are grouped by the uppercased first character of each store name in a sorted multimap,
 * then flattened into header, benefit and separator rows plus an index list of headers. A null
 * value detaches the fragment's view-model source, and a cleared activity reference drops the
 * update.
 */
package intranet.listeners

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.google.common.collect.Multimap
import com.google.common.collect.Multimaps
import com.google.common.collect.TreeMultimap
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.interfaces.RecyclerItem
import com.bratanor.hyperinutils.models.RecyclerEmptyItem
import com.bratanor.intranet.fragment.BenefitsRecyclerListSeparator
import com.bratanor.intranet.fragment.IntranetNewsFragment
import com.bratanor.intranet.fragment.PersonnelBenefitsFragment
import com.bratanor.intranet.model.PersonnelBenefit
import com.bratanor.intranet.model.PersonnelBenefitHeaderItem
import java.lang.ref.WeakReference
import java.text.Collator

/**
 * The target is kept as Any, and onChanged picks the branch by its runtime type.
 */
class FragmentDataObserver : Observer<Any?> {
    constructor (
        activityRef: WeakReference<out Context?>,
        fragment: IntranetNewsFragment,
    ) {
        mActivityRef = activityRef
        mTarget = fragment
    }

    constructor (
        activityRef: WeakReference<out Context?>,
        fragment: PersonnelBenefitsFragment,
    ) {
        mActivityRef = activityRef
        mTarget = fragment
    }

    /**
     * Held weakly, so a destroyed activity can be detected through a null result.
     */
    private val mActivityRef: WeakReference<out Context?>
    private val mTarget: Any

    /**
     * Any target that is not a news fragment is cast to PersonnelBenefitsFragment, since only
     * these two constructors exist.
     */
    override fun onChanged(value: Any?) {
        when (mTarget) {
            is IntranetNewsFragment -> {
                val context: Context? = mActivityRef.get()
                val fragment = mTarget as IntranetNewsFragment
                val newsItems = value as List<RecyclerItem>?
                if (newsItems == null) {
                    // A null list detaches the source tied to the view lifecycle owner and skips
                    // rendering.
                    fragment.viewModel.removeSource(fragment.viewLifecycleOwner)
                    return
                }
                if (context == null) {
                    return
                }
                fragment.adapter.updateItems(newsItems)
                fragment.containerView.visibility = View.VISIBLE
                fragment.progressBar.visibility = View.GONE
            }
            else -> {
                val context: Context? = mActivityRef.get()
                val fragment = mTarget as PersonnelBenefitsFragment
                val personnelBenefits = value as List<PersonnelBenefit>?
                if (personnelBenefits == null) {
                    fragment.viewModel.removeSource(fragment.viewLifecycleOwner)
                    fragment.progressBar.visibility = View.GONE
                    return
                }
                if (context == null) {
                    return
                }
                // One locale-aware collator is shared by both comparators, so headers and store
                // names sort by the same rules.
                val storeNameCollator: Collator = Collator.getInstance(fragment.locale)
                // Keys are sorted by first character and each group's benefits by trimmed store
                // name; values that the value comparator ranks equal are kept once per key.
                val benefitsHeaderItemMap: Multimap<RecyclerItem, RecyclerItem> =
                    TreeMultimap.create(
                        HeaderItemComparator(storeNameCollator),
                        StoreNameComparator(storeNameCollator))
                for (benefit in personnelBenefits) {
                    // Assumes a non-empty store name. The first character is taken before any
                    // trimming, so "apple" groups under "A".
                    val firstCharacter = benefit.store.name[0].uppercaseChar()
                    // Digits, punctuation and spaces all share the "#" header, e.g. "9 Shop" lands
                    // there.
                    if (!firstCharacter.isLetter()) {
                        benefitsHeaderItemMap.put(
                            PersonnelBenefitHeaderItem("#"),
                            benefit)
                    } else {
                        benefitsHeaderItemMap.put(
                            PersonnelBenefitHeaderItem(firstCharacter.toString()), benefit)
                    }
                }
                // asMap gives a live view whose keys iterate in header sort order.
                fragment.headerItemsMap = Multimaps.asMap(benefitsHeaderItemMap)
                // Both lists are cleared so each emission rebuilds the rows from scratch.
                fragment.benefitItems.clear()
                fragment.indexItems.clear()
                // With no benefits, a single empty-state row is shown, and the list is stretched
                // to fill its parent.
                if (fragment.headerItemsMap.keys.isEmpty()) {
                    // show empty view
                    val typeface = Typeface.createFromAsset(
                        context.assets, context.getString(R.string.light_font))
                    fragment.benefitItems.add(
                        RecyclerEmptyItem(
                            fragment.emptyText, typeface, true))
                    fragment.benefitsRecyclerView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT)
                } else {
                    // Counts groups so the separator is skipped after the last one.
                    var itemCounter = 0
                    // Example: group A with two benefits and group B with one gives A at 0,
                    // benefits at 1–2, separator at 3, B at 4 and its benefit at 5.
                    for (headerItem in fragment.headerItemsMap.keys) {
                        itemCounter++
                        val currentIndex = fragment.benefitItems.size
                        (headerItem as PersonnelBenefitHeaderItem).setIndex(
                            currentIndex)
                        fragment.benefitItems.add(headerItem)
                        val benefitsByStoreName = fragment
                            .headerItemsMap[headerItem]
                        // The key comes from the map itself, so the lookup returns its group; each
                        // benefit records its header's row position.
                        for (recyclerBenefit in benefitsByStoreName!!) {
                            (recyclerBenefit as PersonnelBenefit).headerItemPosition =
                                currentIndex
                            fragment.benefitItems.add(recyclerBenefit)
                        }
                        if (itemCounter != fragment.headerItemsMap.size) {
                            fragment.benefitItems.add(BenefitsRecyclerListSeparator())
                        }
                    }
                    // The index lists headers in the same sorted order, with the first marked
                    // selected initially.
                    fragment.indexItems.addAll(ArrayList(fragment.headerItemsMap.keys))
                    val firstHeaderItem = fragment.indexItems[0] as PersonnelBenefitHeaderItem
                    firstHeaderItem.selected = true
                }
                // Runs for both the empty and non-empty cases, before the new datasets reach the
                // adapters.
                fragment.updateIndexSelection()
                fragment.benefitsAdapter.setDataset(fragment.benefitItems)
                fragment.indexAdapter.setDataset(fragment.indexItems)
                fragment.progressBar.visibility = View.GONE
            }
        }
    }
}
