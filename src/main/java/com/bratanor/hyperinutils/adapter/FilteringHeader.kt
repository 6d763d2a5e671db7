/*
 * Builds the store list's filter panel from the stores currently listed, and keeps the header
 * title in step with the chosen category and floor. onHeaderClicked closes an open panel.
 * Otherwise it fills new category and floor fragments from storesFragment.storeRows and shows the
 * panel. refresh rewrites the title from selectedFieldOfBusiness and selectedFloor and hides the
 * panel, so it has to be called after either of them changes.
 */
package com.bratanor.hyperinutils.adapter

import android.view.View
import android.widget.TextView
import app.callbacks2.MultiCallbackAdapter
import app.callbacks3.CallbackAdapter
import app.listeners.ClickHandler
import app.listeners.ViewClickAdapter
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.fragment.ByCategoryFragment
import com.bratanor.hyperinutils.fragment.ByFloorFragment
import com.bratanor.hyperinutils.fragment.StoreListFragment
import com.bratanor.hyperinutils.interfaces.GenericFloor
import com.bratanor.hyperinutils.models.FieldOfBusiness
import com.bratanor.hyperinutils.models.Floor

/**
 * Header of the store list: shows the chosen category and floor; a tap opens the panel to choose
 * them, and a choice filters the list and closes the panel.
 */
class FilteringHeader(val storesFragment: StoreListFragment, view: View) {

    /**
     * Null stands for all categories or all floors; refresh reads both fields for the title.
     */
    var selectedFieldOfBusiness: FieldOfBusiness? = null
    var selectedFloor: GenericFloor? = null

    private val title: TextView = view.findViewById(R.id.filter_title)
    private val panel: View = view.findViewById(R.id.filter_panel)

    init {
        title.setOnClickListener(ViewClickAdapter(this))
        view.findViewById<View>(R.id.filter_toggle).setOnClickListener(ClickHandler(this))
        // Builds the title for the empty starting selection, where both names come out as the
        // "all" strings, and starts with the panel hidden.
        refresh()
    }

    fun onHeaderClicked() {
        // A tap while the panel is open only closes it; the fragments are rebuilt on each opening,
        // so the lists reflect the rows at that moment.
        if (panel.visibility == View.VISIBLE) {
            panel.visibility = View.GONE
            return
        }
        val rows = storesFragment.storeRows
        // The id 0 entry with the all-categories label goes first, then the rows' fields of
        // business with repeats dropped and sorted by name; stores without one add nothing.
        val byCategory = ByCategoryFragment()
        byCategory.categories = listOf(FieldOfBusiness(0, storesFragment.getString(R.string.store_all_categories))) +
            rows.mapNotNull { it.store.fieldOfBusiness }.distinct().sortedBy { it.name }
        byCategory.listener = MultiCallbackAdapter(this)
        val byFloor = ByFloorFragment()
        // Floor(null) is prepended after sorting, so the all-floors entry always stays first.
        val floors = listOf(Floor(null)) + rows.map { Floor(it.store.floor) }.distinct().sortedBy { it.number }
        byFloor.floors = floors
        // floorNames runs parallel to floors, index for index.
        byFloor.floorNames = floors.map { floorName(it) }
        byFloor.listener = CallbackAdapter(this)
        // commitNow puts both fragments in place before the panel is made visible.
        storesFragment.childFragmentManager.beginTransaction()
            .replace(R.id.filter_categories, byCategory)
            .replace(R.id.filter_floors, byFloor)
            .commitNow()
        panel.visibility = View.VISIBLE
    }

    fun refresh() {
        title.text = storesFragment.getString(R.string.store_filter_title,
            selectedFieldOfBusiness?.name ?: storesFragment.getString(R.string.store_all_categories),
            floorName(selectedFloor as Floor?))
        panel.visibility = View.GONE
    }

    /**
     * A floor with a number gets store_floor formatted with it, e.g. 2 gives that string with 2; a
     * null floor, or a null number, gives store_all_floors.
     */
    private fun floorName(floor: Floor?): String = floor?.number?.let { storesFragment.getString(R.string.store_floor, it) }
        ?: storesFragment.getString(R.string.store_all_floors)
}
