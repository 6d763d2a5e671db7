/*
 * Supplies the map entry: a title read from resources at construction and the activity that shows
 * the map.
 */
package com.bratanor.app.visiowebmap

import android.app.Activity
import android.content.Context

import com.bratanor.app.R
import com.bratanor.hyperinutils.communicator.MapProxyInterface

class VisioWebMapComponent(context: Context) : MapProxyInterface {

    override val mapInfo: Pair<String, Class<out Activity>> =
        Pair(context.getString(R.string.shell_map_title), VisioWebMapView::class.java)
}
