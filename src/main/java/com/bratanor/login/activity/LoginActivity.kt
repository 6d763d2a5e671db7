package com.bratanor.login.activity

import android.os.Bundle
import com.bratanor.commonlogin.R
import com.bratanor.user.activity.CommonUserBrataNorActivity
import com.bratanor.login.LoginFragment

/**
 * Hosts the phone-number step and, on its back stack, the PIN verification, which sets this
 * activity's result and finishes it. A terms re-approval it opens answers here and runs the kept retry.
 */
class LoginActivity : CommonUserBrataNorActivity() {

    override fun initSetContentView() {
        setContentView(R.layout.login_activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.login_content, LoginFragment())
                .commit()
        }
    }
}
