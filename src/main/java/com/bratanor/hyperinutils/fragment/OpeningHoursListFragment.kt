/*
 * Draws the opening hours that the activity-scoped view model holds into a LinearLayout. Each
 * place becomes a title row, followed by one row for each of its days-and-time entries.
 */
package com.bratanor.hyperinutils.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.viewmodels.OpeningHoursViewModel

/** Lists the opening hours that the activity's OpeningHoursViewModel loaded, one section per place. */
class OpeningHoursListFragment : Fragment(R.layout.opening_hours_list_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.opening_hours_list)
        // requireActivity() gives every fragment of the activity the same model instance.
        // viewLifecycleOwner stops updates once the view is gone. Each emission first empties the
        // list, so a new value replaces the old rows instead of adding to them.
        ViewModelProvider(requireActivity()).get(OpeningHoursViewModel::class.java).openingHours
            .observe(viewLifecycleOwner) { places ->
                list.removeAllViews()
                for (place in places) {
                    // attachToRoot is false, so the view is added explicitly below. The cast fails
                    // unless the section layout's root is a TextView.
                    val section = layoutInflater.inflate(R.layout.opening_hours_section, list, false) as TextView
                    section.text = place.name
                    list.addView(section)
                    for (hours in place.hours) {
                        // Rows follow their place's title directly, so screen order is data order.
                        val row = layoutInflater.inflate(R.layout.opening_hours_row, list, false)
                        row.findViewById<TextView>(R.id.opening_hours_days).text = hours.days
                        row.findViewById<TextView>(R.id.opening_hours_time).text = hours.time
                        list.addView(row)
                    }
                }
            }
    }
}
