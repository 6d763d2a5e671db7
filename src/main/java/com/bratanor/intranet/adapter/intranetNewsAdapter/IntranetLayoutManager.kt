package com.bratanor.intranet.adapter.intranetNewsAdapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The news rows, one under the other.
 */
class IntranetLayoutManager(context: Context?) : LinearLayoutManager(context)
