/*
 * A RecyclerView adapter over a fixed list of rows. onCreateViewHolder inflates events_row, and
 * RowHolder looks up its four views once so binding does no lookups. onBindViewHolder fills the
 * texts, date and image and sets a click listener that starts EventDetailsView with the row's id
 * under EXTRA_EVENT_ID, the key that screen's onCreate reads.
 */
package com.bratanor.hyperinutils.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.EventDetailsView
import com.squareup.picasso.Picasso
import java.text.DateFormat

/** The events list; a tapped row opens its EventDetailsView. */
class EventsAdapter(private val rows: List<EventRowViewModel>) : RecyclerView.Adapter<EventsAdapter.RowHolder>() {
    /**
     * One long-style date format in the default locale serves every row.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.event_row_image)
        val title: TextView = view.findViewById(R.id.event_row_title)
        val heading: TextView = view.findViewById(R.id.event_row_heading)
        val date: TextView = view.findViewById(R.id.event_row_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.events_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.heading.text = row.additionalHeading
        // An empty heading is hidden instead of leaving a blank line.
        holder.heading.visibility = if (row.additionalHeading.isEmpty()) View.GONE else View.VISIBLE
        holder.date.text = dateFormat.format(row.publishDate)
        // Each branch sets an image, so a recycled holder never keeps the previous row's picture.
        // Picasso shows the placeholder while loading and fits and crops the image to the view.
        if (row.imageUrl.isNullOrEmpty()) {
            holder.image.setImageResource(R.drawable.im_event_img_placeholder)
        } else {
            Picasso.get().load(row.imageUrl).placeholder(R.drawable.im_event_img_placeholder).fit().centerCrop().into(holder.image)
        }
        // Set again on every bind so a recycled holder opens the event of the row it now shows.
        holder.itemView.setOnClickListener { view ->
            view.context.startActivity(
                Intent(view.context, EventDetailsView::class.java).putExtra(EventDetailsView.EXTRA_EVENT_ID, row.id)
            )
        }
    }

    /**
     * The list never changes inside the adapter, so the count is always its size.
     */
    override fun getItemCount() = rows.size
}
