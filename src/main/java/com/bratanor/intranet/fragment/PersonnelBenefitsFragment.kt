/*
 * Shows a list of personnel benefits next to an index list of headers, and keeps the two in step.
 * Scrolling the benefits list calls updateIndexSelection, which marks the index entry whose
 * headerIndex matches the top visible row. Tapping an index entry scrolls the benefits list to
 * that header's position. Data comes from an activity-scoped IntranetUserProfileViewModel,
 * observed on each resume through FragmentDataObserver. The adapters and view model are created in
 * initialize and must exist before onCreate hands the adapters their lists.
 */
package com.bratanor.intranet.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment
import com.bratanor.hyperinutils.adapter.RecyclerListAdapter
import com.bratanor.hyperinutils.interfaces.RecyclerHeaderItem
import com.bratanor.hyperinutils.interfaces.RecyclerItem
import com.bratanor.hyperinutils.interfaces.RecyclerNormalItem
import com.bratanor.intranet.adapter.BenefitsIndexListAdapter
import com.bratanor.intranet.adapter.BenefitsListAdapter
import com.bratanor.intranet.model.PersonnelBenefitHeaderItem
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel
import com.bratanor.user.DefaultCommonUserProxy
import com.bratanor.user.interfaces.PersonnelBenefitsHeaderIndexInterface
import com.percolate.caffeine.ViewUtils
import intranet.listeners.FragmentDataObserver
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import java.util.SortedSet

class PersonnelBenefitsFragment : DefaultBratanorFragment(),
    RecyclerListAdapter.ViewClickListener<RecyclerItem> {

    lateinit var emptyText: String
    lateinit var locale: Locale
    val benefitItems: MutableList<RecyclerItem> = ArrayList()
    val indexItems: MutableList<RecyclerItem> = ArrayList()
    lateinit var benefitsAdapter: BenefitsListAdapter<RecyclerItem>
    lateinit var indexAdapter: BenefitsIndexListAdapter<RecyclerItem>
    lateinit var benefitsRecyclerView: RecyclerView
    private lateinit var indexRecyclerView: RecyclerView

    var headerItemsMap: Map<RecyclerItem, Collection<RecyclerItem>> =  HashMap()
    lateinit var progressBar: View
    /**
     * Set true at the end of onCreate; setUserVisibleHint checks it so the title is only set after
     * the adapters are set up.
     */
    var ready = false
    private lateinit var mTitle: String
    lateinit var viewModel: IntranetUserProfileViewModel


    /**
     * Marks the index entry whose headerIndex matches the first visible benefits row and scrolls
     * the index to it. Nothing changes with no visible row (-1) or no index entries.
     */
    fun updateIndexSelection() {
        val benefitsRecyclerViewlayoutManager: LinearLayoutManager =
            benefitsRecyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition =
            benefitsRecyclerViewlayoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition >= DEFAULT_INDEX && indexItems.isNotEmpty()) {
            var index = firstVisiblePosition
            // The first visible row or, failing that, the row after it must implement
            // PersonnelBenefitsHeaderIndexInterface; otherwise the cast below throws.
            var item: RecyclerItem? = benefitItems[firstVisiblePosition]
            // When the first visible row is not a header-indexed item, look at the next one
            if (item !is PersonnelBenefitsHeaderIndexInterface) {
                index = firstVisiblePosition + 1
                if (index < benefitItems.size) {
                    item = benefitItems[index]
                }
            }
            // Example: if the top row has headerIndex 2 and the index entries have headerIndex 0,
            // 1 and 2, only the third entry is selected and the index scrolls to position 2.
            val headerIndex: Int = (item as PersonnelBenefitsHeaderIndexInterface?)!!.headerIndex
            // Falls back to the first entry: when no headerIndex matches, every entry is
            // deselected and the index scrolls to the top.
            var selectedIndexItem: RecyclerItem = indexItems[0]
            for (i in indexItems) {
                val indexItem: PersonnelBenefitHeaderItem = i as PersonnelBenefitHeaderItem
                if (indexItem.headerIndex == headerIndex) {
                    indexItem.isSelected = true
                    selectedIndexItem = i
                } else {
                    indexItem.isSelected = false
                }
            }
            // A full refresh is used because the selection flag can change on several entries at
            // once.
            indexAdapter.notifyDataSetChanged()
            val manager: LinearLayoutManager =
                indexRecyclerView.layoutManager as LinearLayoutManager
            // Offset 0 puts the selected entry at the top edge of the index list.
            manager.scrollToPositionWithOffset(indexItems.indexOf(selectedIndexItem), 0)
        }
    }


    override fun initResources(contentView: View) {
        super.initResources(contentView)
        emptyText = resources.getString(R.string.personnel_benefits_view_empty_text)
        benefitsRecyclerView = ViewUtils.findViewById(contentView, R.id.benefits_recycler_view)
        indexRecyclerView = ViewUtils.findViewById(contentView, R.id.index_recycler_view)
        mTitle = resources.getString(R.string.common_user_personnel_benefits_title)
        progressBar = ViewUtils.findViewById(contentView, R.id.progressBar)
    }

    override fun initialize() {
        super.initialize()
        DefaultCommonUserProxy.getInstance(requireActivity().applicationContext)
            .getCommonUserProxy()
        this.benefitsAdapter = BenefitsListAdapter<RecyclerItem>(activity)
        this.indexAdapter = BenefitsIndexListAdapter<RecyclerItem>(activity)
        locale = getShoppingCenterLocale()
        // Scoping to the activity shares one view model instance with other fragments of the same
        // activity; a null activity gives null here and leads to the exception.
        val profileViewModel =
            activity?.let { ViewModelProvider(it) }?.get(IntranetUserProfileViewModel::class.java)
        if (profileViewModel == null) {
            throw Exception("Invalid Activity")
        }
        viewModel = profileViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapters are given the fragment's own lists, which updateIndexSelection and
        // onViewClick read by position.
        benefitsAdapter.setDataset(benefitItems)
        indexAdapter.setDataset(indexItems)
        indexAdapter.setViewClickListner(this)
        ready = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.personnel_benefits_list, container, false)
    }


    override fun onResume() {
        super.onResume()
        // A weak reference keeps the observer from holding the activity strongly.
        val reference: WeakReference<Activity?> = WeakReference<Activity?>(activity)
        // The progress bar is shown on every resume, before the observer is attached.
        this.progressBar.visibility = View.VISIBLE
        // The observer of the previous resume is replaced, so each update is handled once.
        viewModel.personnelBenefitsList.removeObservers(viewLifecycleOwner)
        viewModel.personnelBenefitsList.observe(
            viewLifecycleOwner, FragmentDataObserver(
                reference,
                this
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(activity)
        benefitsRecyclerView.layoutManager = manager
        benefitsRecyclerView.adapter = this.benefitsAdapter
        val indexRecyclerViewLayoutManager =
            LinearLayoutManager(activity)
        indexRecyclerView.layoutManager = indexRecyclerViewLayoutManager
        indexRecyclerView.adapter = indexAdapter
        // Runs on every scroll event, including small ones, so the index highlight follows the
        // benefits list as it moves.
        benefitsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateIndexSelection()
            }
        })
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The title is only set when the fragment is ready, the intranet feature is on, and the
        // fragment is visible to the user.
        if ((ready && getShoppingCenter().isIntranetFeatureEnabled()) && isVisibleToUser) {
            setTitle(mTitle)
        }
    }

    override fun onViewClick(item: RecyclerItem?) {
        val benefitsRecyclerViewLayoutManager: LinearLayoutManager =
            benefitsRecyclerView.layoutManager as LinearLayoutManager
        // Only PersonnelBenefitHeaderItem entries may be clicked; a null or other item throws
        // here.
        val headerItem: PersonnelBenefitHeaderItem = item!! as PersonnelBenefitHeaderItem
        // The header's index is used as a position in benefitItems; for example, index 5 puts
        // benefits row 5 at the top.
        benefitsRecyclerViewLayoutManager.scrollToPositionWithOffset(headerItem.index, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * First list position; below it no row is visible and the index selection is left as is.
         */
        private const val DEFAULT_INDEX = 0
    }
}
