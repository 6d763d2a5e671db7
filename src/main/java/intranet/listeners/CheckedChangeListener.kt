/*
 * Forwards every check-state change of any attached compound button to the fragment's
 * updateOkButtonState, ignoring which button changed and its new state.
 */
package intranet.listeners

import android.widget.CompoundButton
import com.bratanor.intranet.fragment.MissingInfoFragment

class CheckedChangeListener(private val fragment: MissingInfoFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton,
                                  isChecked: Boolean,
    ) {
        fragment.updateOkButtonState()
    }
}
