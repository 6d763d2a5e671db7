/*
 * The events list screen, using the base layout. loadViews shows the progress bar from the start
 * and sets the toolbar title. onCreate then gets the EventsViewModel and observes its dataLoaded
 * with a DataLoadedObserver and its errorEvent with an EventObserver that wraps a
 * GenericErrorHandler.
 */
package com.bratanor.hyperinutils.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.listeners.DataLoadedObserver
import app.listeners.GenericErrorHandler
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.architecture.EventObserver
import com.bratanor.hyperinutils.viewmodels.EventsViewModel

class EventsView : DefaultBratanorActivity() {
    lateinit var viewModel: EventsViewModel
    lateinit var mProgressBar: View

    override fun loadViews() {
        super.loadViews()
        mProgressBar = findViewById(R.id.progressBar)
        // The bar is made visible before any data has been requested.
        mProgressBar.visibility = View.VISIBLE
        initToolbar(getString(R.string.events_view_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(EventsViewModel::class.java)
        viewModel.dataLoaded.observe(this, DataLoadedObserver(this))
        viewModel.errorEvent.observe(this, EventObserver(GenericErrorHandler(this)))
    }
}
