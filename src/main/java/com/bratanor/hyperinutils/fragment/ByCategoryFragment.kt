/*
 * Shows the given category names in a ListView and tells the listener which one was tapped, along
 * with the ids of all categories offered.
 */
package com.bratanor.hyperinutils.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.bratanor.hyperinutils.models.FieldOfBusiness

/**
 * The categories of the store list filter; a tap tells the listener.
 */
class ByCategoryFragment : Fragment() {

    interface CategorySelectListener {
        // list: the ids of the categories offered
        fun onCategorySelected(fieldOfBusiness: FieldOfBusiness?, list: List<Integer>?)
    }

    /**
     * Must be set before the view is created; the adapter is built from it once in onCreateView.
     */
    var categories: List<FieldOfBusiness> = emptyList()
    var listener: CategorySelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, categories.map { it.name })
        // position indexes categories directly, since the adapter was built from the same list in
        // the same order; the ids are cast to java.lang.Integer to match the listener's signature.
        list.setOnItemClickListener { _, _, position, _ ->
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST")
            listener?.onCategorySelected(categories[position], categories.map { it.id } as List<Integer>)
        }
        return list
    }
}
