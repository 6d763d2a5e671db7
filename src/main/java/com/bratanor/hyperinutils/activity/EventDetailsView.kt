/*
 * Shows the details of one event. The base onCreate runs initSetContentView, which sets this
 * screen's layout, and loadViews, which finds the progress bar and sets the events toolbar title.
 * Then this class's onCreate gets the EventDetailViewModel, registers an EventDataObserver on its
 * eventData, and asks it to show the event whose id came in EXTRA_EVENT_ID. buildHtml and cssColor
 * turn colour, font and size resources into a styled HTML page around the event's body.
 */
package com.bratanor.hyperinutils.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.listeners.EventDataObserver
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.viewmodels.EventDetailViewModel
import java.text.DateFormat

class EventDetailsView : DefaultBratanorActivity() {
    var mEvent: Event? = null
    lateinit var mProgressBar: View
    val mDateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.LONG)

    override fun initSetContentView() {
        setContentView(R.layout.event_details_view)
    }

    override fun loadViews() {
        super.loadViews()
        mProgressBar = findViewById(R.id.progressBar)
        initToolbar(getString(R.string.events_view_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(EventDetailViewModel::class.java)
        viewModel.eventData.observe(this, EventDataObserver(this))
        // A missing extra gives id 0, which is passed to showEvent as is.
        viewModel.showEvent(intent.getIntExtra(EXTRA_EVENT_ID, 0))
    }

    /** Wraps the event's HTML in a page with the given colours, font family and size. */
    fun buildHtml(textColorRes: Int, linkColorRes: Int, fontStringRes: Int, html: String, fontSize: String): String =
        "<html><head><style>body{margin:0;color:${cssColor(textColorRes)};font-family:'${getString(fontStringRes)}';" +
            "font-size:$fontSize}a{color:${cssColor(linkColorRes)}}</style></head><body>$html</body></html>"

    /**
     * Masking with 0xFFFFFF drops the alpha byte and %06X zero-pads to six hex digits, so the
     * colour 0xFF0000FF becomes "#0000FF".
     */
    private fun cssColor(colorRes: Int) = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(this, colorRes))

    companion object {
        const val EXTRA_EVENT_ID = "event_id"
    }
}
