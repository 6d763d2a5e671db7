/*
 * Flattens the stores and offers into rows when the view is built. Each non-empty group gets a
 * bold header that takes no taps, followed by one row per entry that carries the intent for its
 * details screen. Stores come before offers. newInstance sets both lists, and they must be in
 * place before onCreateView runs.
 */
package com.bratanor.app.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.bratanor.app.R
import com.bratanor.hyperinutils.activity.OfferDetailsView
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.models.Offer
import com.bratanor.hyperinutils.models.Store

/**
 * Lists the stores and offers a search found, each group under its own header. A tap on a store or
 * an offer opens its details.
 */
class SearchResultFragment : Fragment() {

    var offers: List<Offer> = emptyList()
    var stores: List<Store> = emptyList()

    /** A header has no details to open. */
    private class Row(val text: String, val details: Intent?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shell_search_result_fragment, container, false)
        val context = requireContext()
        val rows = mutableListOf<Row>()
        // An empty group gets no header; with two stores and no offers the list has three rows,
        // the header and two store rows.
        if (stores.isNotEmpty()) {
            rows.add(Row(getString(R.string.shell_search_stores), null))
            stores.forEach {
                rows.add(Row("${it.name}", Intent(context, StoreDetailsView::class.java).putExtra("storeId", it.id)))
            }
        }
        if (offers.isNotEmpty()) {
            rows.add(Row(getString(R.string.shell_search_offers), null))
            offers.forEach {
                rows.add(Row("${it.title}", Intent(context, OfferDetailsView::class.java).putExtra("offerId", it.id)))
            }
        }
        val list = view.findViewById<ListView>(R.id.search_result_list)
        list.adapter = object : ArrayAdapter<Row>(context, R.layout.shell_search_result_row, rows) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is reused as it is, so the row layout's root must be a TextView
                // for this cast to hold.
                val row = (convertView ?: layoutInflater.inflate(R.layout.shell_search_result_row, parent, false)) as TextView
                val item = rows[position]
                row.text = item.text
                // A null intent marks a header, which is drawn bold.
                row.setTypeface(null, if (item.details == null) Typeface.BOLD else Typeface.NORMAL)
                return row
            }

            // Header rows are disabled and take no clicks, so the click listener only sees rows
            // whose details are set.
            override fun isEnabled(position: Int): Boolean = rows[position].details != null
        }
        list.setOnItemClickListener { _, _, position, _ -> startActivity(rows[position].details) }
        return view
    }

    companion object {
        /**
         * JvmStatic lets Java callers call SearchResultFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(offers: List<Offer>, stores: List<Store>): SearchResultFragment {
            return SearchResultFragment().also {
                it.offers = offers
                it.stores = stores
            }
        }
    }
}
