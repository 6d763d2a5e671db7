/*
 * Shows the given floor names in a ListView and tells the listener which floor was tapped, along
 * with the whole floor list.
 */
package com.bratanor.hyperinutils.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.bratanor.hyperinutils.interfaces.GenericFloor

/**
 * The floors of the store list filter, shown with the given names; a tap tells the listener.
 */
class ByFloorFragment : Fragment() {

    interface FloorSelectListener {
        fun onFloorSelected(floor: GenericFloor, floors: List<Any?>?)
    }

    var floors: List<GenericFloor> = emptyList()
    /**
     * Must match floors in size and order: a tapped position picks both the shown name and the
     * reported floor.
     */
    var floorNames: List<String> = emptyList()
    var listener: FloorSelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, floorNames)
        // With no listener set, a tap does nothing.
        list.setOnItemClickListener { _, _, position, _ -> listener?.onFloorSelected(floors[position], floors) }
        return list
    }
}
