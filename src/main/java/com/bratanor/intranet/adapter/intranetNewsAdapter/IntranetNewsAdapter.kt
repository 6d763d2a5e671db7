/*
 * Feeds the intranet news list from an ArrayList that the caller passes in and this adapter then
 * clears and refills in place. updateItems keeps only IntranetNews items, redraws the list and
 * tells the listener whether the list is now empty. Each row shows a title, a date and the content
 * text.
 */
package com.bratanor.intranet.adapter.intranetNewsAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.hyperinutils.interfaces.RecyclerItem
import com.bratanor.intranet.R
import com.bratanor.intranet.model.IntranetNews

/**
 * The intranet news rows. After each update the listener learns whether the list is empty.
 */
class IntranetNewsAdapter(
    private val items: ArrayList<IntranetNews>,
    private val context: Context?
) : RecyclerView.Adapter<IntranetNewsAdapter.NewsHolder>() {

    interface OnDatasetEmptyListener {
        fun onDatasetEmpty(isEmpty: Boolean)
    }

    private var onDatasetEmptyListener: OnDatasetEmptyListener? = null

    /**
     * Only one listener is held; setting another replaces it.
     */
    fun setOnDatasetEmptyListener(listener: OnDatasetEmptyListener) {
        onDatasetEmptyListener = listener
    }

    fun updateItems(newItems: List<RecyclerItem>) {
        // Clears the caller's list itself, not a copy, so the caller sees the new contents too.
        items.clear()
        // Keeps only news items; e.g. three items of which one is IntranetNews leave a list of
        // one, and the listener gets false.
        items.addAll(newItems.filterIsInstance<IntranetNews>())
        notifyDataSetChanged()
        // Runs after the list has changed, on every update, even when the emptiness stays the
        // same.
        onDatasetEmptyListener?.onDatasetEmpty(items.isEmpty())
    }

    override fun getItemCount(): Int = items.size

    /**
     * Falls back to the parent's context when none was given.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder =
        NewsHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.intranet_news_item, parent, false))

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        val news = items[position]
        holder.title.text = news.title
        holder.date.text = news.publishDate
        holder.content.text = news.content
    }

    class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are found once per holder, not on each bind.
         */
        val title: TextView = view.findViewById(R.id.news_title)
        val date: TextView = view.findViewById(R.id.news_date)
        val content: TextView = view.findViewById(R.id.news_content)
    }
}
