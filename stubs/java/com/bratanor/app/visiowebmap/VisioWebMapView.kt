// Stands in for the VisioWeb indoor map renderer, which is not part of this build: it only shows the store and space
// that the map was asked to locate.
package com.bratanor.app.visiowebmap

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.bratanor.app.R

class VisioWebMapView : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shell_map_view)
        title = getString(R.string.shell_map_title)
        val extras = intent.extras
        findViewById<TextView>(R.id.map_location).text = if (extras?.containsKey("storeId") == true) {
            getString(R.string.shell_map_location, extras.get("storeId").toString(), extras.get("spaceId").toString())
        } else {
            getString(R.string.shell_map_whole_centre)
        }
    }
}
