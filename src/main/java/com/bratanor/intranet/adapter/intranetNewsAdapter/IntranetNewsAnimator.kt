package com.bratanor.intranet.adapter.intranetNewsAdapter

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Fades news rows in and out at the platform's medium animation pace.
 */
class IntranetNewsAnimator(context: Context?, recyclerView: RecyclerView) : DefaultItemAnimator() {
    init {
        val duration = (context ?: recyclerView.context).resources
            .getInteger(android.R.integer.config_mediumAnimTime).toLong()
        addDuration = duration
        removeDuration = duration
    }
}
