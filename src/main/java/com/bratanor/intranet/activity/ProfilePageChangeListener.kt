/*
 * Forwards each page change of the profile pager to IntranetUserProfile.selectSegment, keeping the
 * highlighted segment in step with the shown page.
 */
package com.bratanor.intranet.activity

import com.bratanor.hyperinutils.view.OnPageChangeListenerAdapter

class ProfilePageChangeListener(private val profile: IntranetUserProfile) : OnPageChangeListenerAdapter() {
    override fun onPageSelected(position: Int) {
        profile.selectSegment(position)
    }
}
