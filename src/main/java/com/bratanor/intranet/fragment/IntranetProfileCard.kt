/*
 * Renders a compact profile card whose content comes from the shared IntranetUserProfileViewModel
 * through data binding. initialize gets the activity-scoped view model. onCreateView needs it,
 * because it assigns viewModel to the binding and the lateinit field throws if unset.
 * initResources keeps direct references to the name and store name views, and onViewCreated
 * restyles them with bold and light fonts.
 */
package com.bratanor.intranet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.bratanor.hyperinutils.data.Fonts
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment
import com.bratanor.intranet.R
import com.bratanor.intranet.databinding.IntranetProfileCardLayoutBinding
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel
import com.percolate.caffeine.ViewUtils

class IntranetProfileCard : DefaultBratanorFragment() {


    private lateinit var name: TextView
    private lateinit var storeName: TextView
    private lateinit var viewModel: IntranetUserProfileViewModel

    override fun initResources(contentView: View) {
        super.initResources(contentView)
        name = ViewUtils.findViewById(contentView, R.id.name)
        storeName = ViewUtils.findViewById(contentView, R.id.store_name)
    }

    override fun initialize() {
        super.initialize()
        // Same activity scope as the other intranet fragments, so the card reflects the data they
        // load.
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(IntranetUserProfileViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding =
            DataBindingUtil.inflate<IntranetProfileCardLayoutBinding>(inflater,R.layout.intranet_profile_card_layout,container,false)
        val view = binding.root
        // Setting a lifecycle owner lets LiveData expressions in the layout update the views
        // automatically.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name is bold and the store name light; the text itself is supplied by the binding,
        // not set here.
        val light = Fonts.fonts(activity).light
        val bold = Fonts.fonts(activity).bold
        name.typeface = bold
        storeName.typeface = light
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
