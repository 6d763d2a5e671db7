/*
 * Keeps the activity's selected environment in step with the spinner and refreshes the details
 * text after each change.
 */
package com.bratanor.hyperinutils.testing

import android.view.View
import android.widget.AdapterView

/** Makes the environment picked in the spinner the one that Save stores. */
class TestingEnvironmentSetupActivityOnCreateListener(private val activity: TestingEnvironmentSetupActivity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Assumes the spinner position indexes environments; a spinner with more items than the
        // list throws IndexOutOfBoundsException.
        activity.selectedEnvironment = activity.environments[position]
        activity.showSelected()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // With nothing selected, falls back to the default environment.
        activity.selectedEnvironment = activity.defaultEnvironment.value
        activity.showSelected()
    }
}
