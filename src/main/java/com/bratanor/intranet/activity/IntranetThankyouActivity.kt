package com.bratanor.intranet.activity

import android.os.Bundle
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.intranet.R

/**
 * Shown after the user has been signed out of the personnel service.
 */
class IntranetThankyouActivity : DefaultBratanorActivity() {

    override fun initSetContentView() {
        setContentView(R.layout.intranet_thankyou_activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(getString(R.string.intranet_thankyou_title))
    }
}
