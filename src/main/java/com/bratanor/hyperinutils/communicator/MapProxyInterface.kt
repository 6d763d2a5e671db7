package com.bratanor.hyperinutils.communicator

import android.app.Activity

/**
 * The app's map component: the map screen's title and its activity.
 */
interface MapProxyInterface {
    val mapInfo: Pair<String, Class<out Activity>>
}
