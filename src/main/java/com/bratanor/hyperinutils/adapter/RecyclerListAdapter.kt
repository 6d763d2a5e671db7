package com.bratanor.hyperinutils.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list adapters: holds the rows and the listener that hears taps on them.
 */
abstract class RecyclerListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    interface ViewClickListener<T> {
        fun onViewClick(item: T?)
    }

    protected var dataset: List<T> = emptyList()
        private set

    protected var viewClickListener: ViewClickListener<T>? = null
        private set

    fun setDataset(items: List<T>) {
        dataset = items
        notifyDataSetChanged()
    }

    fun setViewClickListner(listener: ViewClickListener<T>) {
        viewClickListener = listener
    }

    override fun getItemCount(): Int = dataset.size
}
