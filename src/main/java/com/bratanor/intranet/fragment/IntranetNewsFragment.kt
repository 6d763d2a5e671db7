/*
 * Shows the intranet news list in a RecyclerView fed by the activity-scoped
 * IntranetUserProfileViewModel. The create factory stores an immediatelyVisible flag in the
 * arguments, and initFromArgs reads it back. initResources looks up the views, and initialize
 * fetches the shared view model. onViewCreated depends on both having run, because it uses
 * recyclerView and viewModel. It installs the layout manager, animator and an initially empty
 * adapter, switches to a loading state and starts observing intranetNewsList. The screen title is
 * set only when the fragment becomes visible after onCreate.
 */
package com.bratanor.intranet.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment
import com.bratanor.intranet.adapter.intranetNewsAdapter.IntranetLayoutManager
import com.bratanor.intranet.adapter.intranetNewsAdapter.IntranetNewsAdapter
import com.bratanor.intranet.adapter.intranetNewsAdapter.IntranetNewsAnimator
import com.bratanor.intranet.model.IntranetNews
import com.bratanor.intranet.repositories.IntranetRepository
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel
import com.bratanor.user.DefaultCommonUserProxy
import com.percolate.caffeine.ViewUtils
import app.callbacks2.MultiCallbackAdapter
import intranet.listeners.FragmentDataObserver
import java.lang.ref.WeakReference

class IntranetNewsFragment: DefaultBratanorFragment() {

    /**
     * setUserVisibleHint can be called before the fragment is created, so this flag keeps it from
     * touching the title that early.
     */
    private var isCreated = false
    lateinit var viewModel : IntranetUserProfileViewModel
    lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var adapter: IntranetNewsAdapter
    lateinit var containerView: View
    lateinit var progressBar: View
    lateinit var emptyView: View
    private lateinit var newsTitle: String
    /**
     * When true, onResume feeds the fragment's real visibility into userVisibleHint, so the title
     * is applied even if no pager ever calls setUserVisibleHint.
     */
    private var immediatelyVisible: Boolean = false

    override fun initFromArgs(args: Bundle) {
        super.initFromArgs(args)
        immediatelyVisible = args.getBoolean("immediatelyVisible")
    }

    override fun initResources(contentView: View) {
        super.initResources(contentView)
        containerView = ViewUtils.findViewById(contentView, R.id.container)
        recyclerView = ViewUtils.findViewById(contentView, R.id.intranet_news_recycler_view)
        progressBar = ViewUtils.findViewById(contentView, R.id.progressBar)
        // The layout must provide a TextView for empty_view, because the next line casts to it to
        // apply the light font.
        emptyView = ViewUtils.findViewById(contentView, R.id.empty_view)
        (emptyView as TextView).typeface = Typeface.createFromAsset(requireContext().assets, getString(R.string.light_font))
        newsTitle = getString(R.string.intranet_news_view_title)
    }

    override fun initialize() {
        val commonUserProxy =
            DefaultCommonUserProxy.getInstance(requireActivity().applicationContext).commonUserProxy
        super.initialize()
        val intranetRepository = IntranetRepository.getInstance(requireActivity().applicationContext)
        // Scoped to the activity, so IntranetProfileCard and IntranetProfileInfoFragment in the
        // same activity share this instance. A fragment without an activity throws here.
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(IntranetUserProfileViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableAutomaticEventLogging = true
        isCreated = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intranet_news_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (immediatelyVisible) {
            // Routes through setUserVisibleHint, which sets the title only when isVisible is true.
            userVisibleHint = isVisible
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Set layout manager
        layoutManager = IntranetLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        //Set itemAnimator
        recyclerView.itemAnimator = IntranetNewsAnimator(context, recyclerView)
        // The adapter starts with an empty list; items are expected to arrive through the observer
        // registered below.
        val newsList = ArrayList<IntranetNews>()
        adapter = IntranetNewsAdapter(newsList,context)
        adapter.setOnDatasetEmptyListener(MultiCallbackAdapter(this))
        recyclerView.adapter = adapter
        // The observer gets the activity only through a weak reference, so the observer does not
        // keep the activity alive.
        val activityReference = WeakReference<FragmentActivity>(activity)
        // Loading state: the list container stays hidden and the progress bar shows until the
        // observer changes them.
        containerView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // Bound to viewLifecycleOwner, so the observation stops when the view is destroyed and is
        // registered afresh each time a view is created.
        viewModel.intranetNewsList.observe(viewLifecycleOwner, FragmentDataObserver(activityReference,this))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // All three must hold. Becoming invisible never resets the title, and the flag comes from
        // shoppingCenter.
        if(isCreated && shoppingCenter.isIntranetNewsEnabled && isVisibleToUser){
            title = newsTitle
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Putting the flag in arguments rather than a field lets it survive recreation, since the
         * framework restores arguments.
         */
        fun create(immediatelyVisible: Boolean): IntranetNewsFragment {
            val intranetNewsFragment = IntranetNewsFragment()
            val args = Bundle()
            args.putBoolean("immediatelyVisible", immediatelyVisible)
            intranetNewsFragment.arguments = args
            return intranetNewsFragment
        }
    }

}
