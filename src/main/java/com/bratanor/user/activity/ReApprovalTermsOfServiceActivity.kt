/*
 * Builds the form from the view model: each checkbox writes its MutableLiveData, the model derives
 * the row visibility and the Continue state, and this screen observes them. Continue goes to
 * ProfileClickListener. The approvalSucceeded event sets RESULT_OK and finishes, while
 * genericError hides the progress bar and shows the error. The view model comes from
 * ViewModelProvider, so it outlives a configuration change.
 */
package com.bratanor.user.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.listeners.ReApprovalObserver
import app.listeners.ToolbarClickHandler
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.architecture.EventObserver
import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.user.helper.UserDocumentsHelper
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel
import intranet.profile.ProfileClickListener
import intranet.profile.ProfileObserver

/**
 * Asks the user to accept the loyalty documents again. Approval finishes with RESULT_OK; leaving
 * (back or up) asks first and offers to log out.
 */
class ReApprovalTermsOfServiceActivity : AppCompatActivity() {

    val userDocumentsHelper = UserDocumentsHelper()
    lateinit var progressBar: View

    /**
     * Lazy, so ViewModelProvider is built only once the activity exists; every call to viewModel()
     * returns the same instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(ReApprovalTermsOfServiceViewModel::class.java)
    }

    fun viewModel(): ReApprovalTermsOfServiceViewModel = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.re_approval_terms_of_service)
        setTitle(R.string.re_approval_terms_of_service_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        progressBar = findViewById(R.id.progressBar)
        val viewModel = viewModel()

        // The binding is one-way: ticking a box writes its value, and nothing here writes the
        // value back to the box.
        bindCheckBox(R.id.terms_checkbox, viewModel.termsAndConditions)
        bindCheckBox(R.id.privacy_checkbox, viewModel.privacyPolicy)
        bindCheckBox(R.id.age_check, viewModel.ageCheck)
        findViewById<Button>(R.id.continue_btn).setOnClickListener(ProfileClickListener(this))

        viewModel.loyaltyDocuments.observe(this, ReApprovalObserver(this))
        // GONE removes the row from the layout, so a hidden row takes no space; both flags start
        // false in the view model.
        viewModel.privacyPolicyVisible.observe(this) { showView(R.id.privacy_row, it) }
        viewModel.ageCheckVisible.observe(this) { showView(R.id.age_check, it) }
        viewModel.continueEnabled.observe(this, ProfileObserver(this))
        // The caller started this activity with LoyaltyErrorHandler.REQUEST_CODE_RE_APPROVAL, so
        // RESULT_OK there runs the retry kept in UserRepository.requestCodeMap.
        viewModel.approvalSucceeded.observe(this, EventObserver<Boolean> {
            setResult(RESULT_OK)
            finish()
        })
        // The progress bar is hidden only here; errorResId is the message resource that the view
        // model put in the event.
        viewModel.genericError.observe(this, EventObserver<Int> { errorResId ->
            progressBar.visibility = View.GONE
            ErrorHelper.showGenericError(this, errorResId)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through the same handler as back, so leaving by either way asks the
        // user first.
        if (item.itemId == android.R.id.home) {
            ToolbarClickHandler(this).onClick(null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the screen directly; the handler decides what
        // happens.
        ToolbarClickHandler(this).onClick(null)
    }

    private fun bindCheckBox(id: Int, checked: MutableLiveData<Boolean>) {
        findViewById<CheckBox>(id).setOnCheckedChangeListener { _, isChecked -> checked.value = isChecked }
    }

    private fun showView(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
