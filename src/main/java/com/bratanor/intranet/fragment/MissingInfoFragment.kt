/*
 * Shows a terms-and-privacy checkbox and an OK button, and keeps OK enabled only while the box is
 * checked. The views are looked up in initResources, and the listeners set in onViewCreated call
 * back into this fragment. In onActivityCreated, three LiveData streams from a fragment-scoped
 * MissingInfoViewModel are observed: loyalty documents, generic errors and re-approval results.
 * The views are lateinit, so initResources must have assigned them before updateOkButtonState or
 * onViewCreated runs.
 */
package com.bratanor.intranet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import com.bratanor.hyperinutils.architecture.EventObserver
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment
import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.intranet.R
import com.bratanor.intranet.viewmodels.MissingInfoViewModel
import com.bratanor.user.helper.UserDocumentsHelper
import com.percolate.caffeine.ViewUtils
import app.listeners.StoreActionClickListener
import app.listeners.ViewModelObserver
import intranet.listeners.CheckedChangeListener
import intranet.listeners.ResultObserver

class MissingInfoFragment : DefaultBratanorFragment() {

    companion object {
        fun newInstance(): MissingInfoFragment {
            return MissingInfoFragment()
        }
    }

    lateinit var termsAndPrivacyView: View
    lateinit var termAndPrivacyEdit: CheckBox
    lateinit var okView: Button


    val userDocumentsHelper by lazy { UserDocumentsHelper() }

    /**
     * Lazy, so the provider is only built on first use of viewModel, once the fragment exists;
     * scoping it to this fragment keeps one instance across configuration changes.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)
            .get(MissingInfoViewModel::class.java)
    }

    val viewModel: MissingInfoViewModel
        get() = viewModelLazy.value

    /**
     * Requires okView and termAndPrivacyEdit to be assigned, else Kotlin throws
     * UninitializedPropertyAccessException.
     */
    fun updateOkButtonState() {
        okView.isEnabled = termAndPrivacyEdit.isChecked
    }

    override fun initResources(view: View?) {
        super.initResources(view)
        termsAndPrivacyView = ViewUtils.findViewById(view, R.id.terms_and_privacy)
        termAndPrivacyEdit = ViewUtils.findViewById(view, R.id.terms_and_privacy_edit)
        okView = ViewUtils.findViewById(view, R.id.ok)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are bound to the view lifecycle, so they stop receiving updates when the view
        // is destroyed.
        viewModel.loyaltyDocuments.observe(viewLifecycleOwner, ViewModelObserver(this))

        // Each error carries a string resource id, which is shown through ErrorHelper with the
        // hosting activity.
        viewModel.genericError.observe(
            viewLifecycleOwner,
            EventObserver<Int> { errorResId -> ErrorHelper.showGenericError(requireActivity(), errorResId) }
        )

        viewModel.reApprovalSucceed.observe(viewLifecycleOwner, ResultObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.missing_info_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Re-syncs the button with the checkbox in case the checked state changed without a
        // listener callback.
        updateOkButtonState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners receive this fragment, so they can reach its views and view model.
        termAndPrivacyEdit.setOnCheckedChangeListener(CheckedChangeListener(this))
        okView.setOnClickListener(StoreActionClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
