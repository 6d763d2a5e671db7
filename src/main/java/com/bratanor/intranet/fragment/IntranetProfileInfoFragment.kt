/*
 * Shows the full user profile bound to the activity-scoped IntranetUserProfileViewModel and sets
 * the screen title. The fragment registers for options menu callbacks only to clear the menu, so
 * no menu items are shown while it is displayed. onCreateView relies on initialize having set
 * viewModel first.
 */
package com.bratanor.intranet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment
import com.bratanor.intranet.R
import com.bratanor.intranet.databinding.IntranetProfileLayoutBinding
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel

class IntranetProfileInfoFragment : DefaultBratanorFragment() {

    private lateinit var viewModel: IntranetUserProfileViewModel
    override fun initialize() {
        super.initialize()
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(IntranetUserProfileViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<IntranetProfileLayoutBinding>(
            inflater
            ,R.layout.intranet_profile_layout
            ,container
            ,false)
        val view = binding.root
        // Lets LiveData in the layout refresh the bound views while this fragment is alive.
        binding.setLifecycleOwner(this)
        binding.viewModel=viewModel
        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removes every item in the menu, including those added by the activity or other
        // fragments, while this screen is displayed.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(R.string.common_user_view_profile)
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
