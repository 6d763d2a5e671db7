package com.bratanor.app.fragment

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
import com.bratanor.hyperinutils.models.Offer
import com.bratanor.hyperinutils.models.Store

/**
 * Lists the stores and offers a search found, each group under its own header.
 */
class SearchResultFragment : Fragment() {

    var offers: List<Offer> = emptyList()
    var stores: List<Store> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shell_search_result_fragment, container, false)
        // Each row is (text, is a header).
        val rows = mutableListOf<Pair<String, Boolean>>()
        if (stores.isNotEmpty()) {
            rows.add(Pair(getString(R.string.shell_search_stores), true))
            stores.forEach { rows.add(Pair("${it.name}", false)) }
        }
        if (offers.isNotEmpty()) {
            rows.add(Pair(getString(R.string.shell_search_offers), true))
            offers.forEach { rows.add(Pair("${it.title}", false)) }
        }
        view.findViewById<ListView>(R.id.search_result_list).adapter =
            object : ArrayAdapter<Pair<String, Boolean>>(requireContext(), R.layout.shell_search_result_row, rows) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val row = (convertView ?: layoutInflater.inflate(R.layout.shell_search_result_row, parent, false)) as TextView
                    val (text, header) = getItem(position)!!
                    row.text = text
                    row.setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
                    return row
                }

                override fun isEnabled(position: Int): Boolean = false
            }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(offers: List<Offer>, stores: List<Store>): SearchResultFragment {
            return SearchResultFragment().also {
                it.offers = offers
                it.stores = stores
            }
        }
    }
}
