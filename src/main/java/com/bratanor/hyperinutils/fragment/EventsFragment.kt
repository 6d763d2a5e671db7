/*
 * Shows event rows in a RecyclerView. newInstance stores the rows in the arguments, and
 * onViewCreated reads them back and hands them to an EventsAdapter.
 */
package com.bratanor.hyperinutils.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.adapter.EventRowViewModel
import com.bratanor.hyperinutils.adapter.EventsAdapter

class EventsFragment : Fragment(R.layout.events_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws unless arguments were set, as newInstance does; the cast is
        // unchecked, so element types aren't verified here.
        @Suppress("UNCHECKED_CAST")
        val rows = requireArguments().getSerializable(ARG_ROWS) as List<EventRowViewModel>
        view.findViewById<RecyclerView>(R.id.events_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = EventsAdapter(rows)
        }
    }

    companion object {
        private const val ARG_ROWS = "rows"

        @JvmStatic
        fun newInstance(rows: List<EventRowViewModel>): EventsFragment = EventsFragment().apply {
            // Copied into an ArrayList because putSerializable needs a Serializable; the rows
            // themselves must be serializable when the arguments are saved.
            arguments = Bundle().apply { putSerializable(ARG_ROWS, ArrayList(rows)) }
        }
    }
}
