/*
 * Hosts MissingInfoFragment in content_frame and keeps that same instance across recreation by
 * storing it in the saved state bundle under one key. Navigating back removes the stored user and
 * sends the app to the home screen before the base class handles the back step.
 */
package com.bratanor.intranet.activity

import android.os.Bundle
import com.bratanor.hyperinutils.helpers.NavigationHelper
import com.bratanor.intranet.R
import com.bratanor.intranet.fragment.MissingInfoFragment
import com.bratanor.user.activity.CommonUserBrataNorActivity
import com.bratanor.user.repositories.UserRepository

@Suppress("LateinitUsage")
class MissingInfoActivity : CommonUserBrataNorActivity() {

    /**
     * Lazy, so the repository is fetched only when first used, once applicationContext is
     * available.
     */
    private val userRepositoryLazy = lazy { UserRepository.getInstance(applicationContext) }

    private lateinit var missingInfoFragment: MissingInfoFragment

    /**
     * The user is removed and home navigation started before super, so leaving this screen always
     * discards the user.
     */
    override fun beforeNavigateBack() {
        userRepositoryLazy.value.removeUser()
        NavigationHelper.navigateToHome(this, commonUserProxy.mainClass)
        super.beforeNavigateBack()
    }

    override fun initSetContentView() {
        setContentView(R.layout.missing_info_activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(null, true)
        // On recreation, reuse the fragment saved under "missing_info_fragment", which the
        // fragment manager has already restored. Otherwise create and add a new one.
        missingInfoFragment = savedInstanceState?.let {
            supportFragmentManager.getFragment(it, "missing_info_fragment") as MissingInfoFragment
        }?: MissingInfoFragment.newInstance()

        // The isAdded check stops a restored fragment from being added a second time.
        if (!missingInfoFragment.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.content_frame, missingInfoFragment)
            .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the key that onCreate reads, so the restored fragment can be looked up again.
        supportFragmentManager.putFragment(outState, "missing_info_fragment", missingInfoFragment)
    }

    companion object
}
