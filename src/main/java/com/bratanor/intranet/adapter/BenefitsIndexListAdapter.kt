/*
 * Feeds the side index of the benefits list. The type parameter T is open, but onBindViewHolder
 * casts every item to PersonnelBenefitHeaderItem, so the dataset may hold only header items. Each
 * row is a single TextView showing the header's letter and selected state, and a tap hands the
 * item to the listener.
 */
package com.bratanor.intranet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.hyperinutils.adapter.RecyclerListAdapter
import com.bratanor.intranet.R
import com.bratanor.intranet.model.PersonnelBenefitHeaderItem

/**
 * The side index of the benefits list: one letter per header, the selected one highlighted. A tap
 * hands the header to the click listener.
 */
class BenefitsIndexListAdapter<T>(private val activity: FragmentActivity?) :
    RecyclerView.Adapter<BenefitsIndexListAdapter.IndexHolder>() {

    private var dataset: List<T> = emptyList()
    private var viewClickListener: RecyclerListAdapter.ViewClickListener<T>? = null

    fun setDataset(items: List<T>) {
        dataset = items
        // Every row is rebound, so a change to a header's isSelected shows only after setDataset
        // or another notify.
        notifyDataSetChanged()
    }

    fun setViewClickListner(listener: RecyclerListAdapter.ViewClickListener<T>) {
        viewClickListener = listener
    }

    override fun getItemCount(): Int = dataset.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexHolder {
        // Falls back to the parent's context when no activity was given.
        val view = LayoutInflater.from(activity ?: parent.context)
            .inflate(R.layout.personnel_benefit_index_item, parent, false)
        // The layout's root must be a TextView, or this cast throws.
        return IndexHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: IndexHolder, position: Int) {
        val item = dataset[position]
        // Any item that is not a header throws ClassCastException here.
        val header = item as PersonnelBenefitHeaderItem
        holder.letter.text = header.storeNameFirstCharacter
        // The selected state lets a state-based background or text colour mark the current letter.
        holder.letter.isSelected = header.isSelected
        // The listener is read at tap time, so one set after binding still works; with none set,
        // the tap does nothing.
        holder.letter.setOnClickListener { viewClickListener?.onViewClick(item) }
    }

    class IndexHolder(val letter: TextView) : RecyclerView.ViewHolder(letter)
}
