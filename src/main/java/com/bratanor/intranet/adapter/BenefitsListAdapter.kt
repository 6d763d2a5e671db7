/*
 * Feeds the benefits list from a mixed dataset. getItemViewType maps each item's class to one of
 * four view types. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * views again by item class. RowHolder looks each view up by id at bind time, so every layout
 * needs only the ids its own item kind uses.
 */
package com.bratanor.intranet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.hyperinutils.models.RecyclerEmptyItem
import com.bratanor.intranet.R
import com.bratanor.intranet.fragment.BenefitsRecyclerListSeparator
import com.bratanor.intranet.model.PersonnelBenefit
import com.bratanor.intranet.model.PersonnelBenefitHeaderItem

/**
 * The benefits list: letter headers, the benefits under them, separators, or the empty item.
 */
class BenefitsListAdapter<T>(private val activity: FragmentActivity?) :
    RecyclerView.Adapter<BenefitsListAdapter.RowHolder>() {

    private var dataset: List<T> = emptyList()

    fun setDataset(items: List<T>) {
        dataset = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataset.size

    /**
     * Any class not named here, RecyclerEmptyItem included, gets the empty row.
     */
    override fun getItemViewType(position: Int): Int = when (dataset[position]) {
        is PersonnelBenefitHeaderItem -> HEADER
        is PersonnelBenefit -> BENEFIT
        is BenefitsRecyclerListSeparator -> SEPARATOR
        else -> EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        // Each view type has its own layout; an unknown type also gets the empty layout.
        val layout = when (viewType) {
            HEADER -> R.layout.personnel_benefit_header_item
            BENEFIT -> R.layout.personnel_benefit_item
            SEPARATOR -> R.layout.personnel_benefit_separator
            else -> R.layout.personnel_benefit_empty_item
        }
        return RowHolder(LayoutInflater.from(activity ?: parent.context).inflate(layout, parent, false))
    }

    /**
     * Separator rows bind nothing; an empty row whose item is not a RecyclerEmptyItem keeps its
     * layout's own text.
     */
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val item = dataset[position]) {
            is PersonnelBenefitHeaderItem ->
                holder.text(R.id.benefit_header_text).text = item.storeNameFirstCharacter
            is PersonnelBenefit -> {
                // Shows the name of the store that gives the benefit, above the benefit's
                // description.
                holder.text(R.id.benefit_store_name).text = item.store.name
                holder.text(R.id.benefit_description).text = item.description
            }
            is RecyclerEmptyItem -> {
                val emptyText = holder.text(R.id.benefit_empty_text)
                emptyText.text = item.text
                // The typeface comes with the item, so the caller picks the style of the empty
                // text.
                emptyText.typeface = item.typeface
            }
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Searches the row on every call; if the id is missing from the row's layout, the call
         * throws.
         */
        fun text(id: Int): TextView = itemView.findViewById(id)
    }

    companion object {
        /**
         * These values only need to be distinct from one another.
         */
        private const val HEADER = 0
        private const val BENEFIT = 1
        private const val SEPARATOR = 2
        private const val EMPTY = 3
    }
}
