/*
 * The opening hours screen sets its own layout and, in loadViews, the toolbar title. onCreate gets
 * the OpeningHoursViewModel and observes its loaded value with a ReApprovalObserver and its
 * errorEvent through an EventObserver that wraps an OpeningHoursErrorHandler.
 */
package com.bratanor.hyperinutils.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.listeners.OpeningHoursErrorHandler
import app.listeners.ReApprovalObserver
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.architecture.EventObserver
import com.bratanor.hyperinutils.fragment.OpeningHoursListFragment
import com.bratanor.hyperinutils.viewmodels.OpeningHoursViewModel

class OpeningHoursView : DefaultBratanorActivity() {
    /**
     * A new list fragment is created with each instance of this activity.
     */
    val openingHoursListFragment: Fragment = OpeningHoursListFragment()

    override fun initSetContentView() {
        setContentView(R.layout.opening_hours_view)
    }

    override fun loadViews() {
        super.loadViews()
        initToolbar(getString(R.string.events_opening_hours_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(OpeningHoursViewModel::class.java)
        viewModel.loaded.observe(this, ReApprovalObserver(this))
        viewModel.errorEvent.observe(this, EventObserver(OpeningHoursErrorHandler(this)))
    }
}
