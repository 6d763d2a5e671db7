package com.bratanor.intranet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.core.widget.ObserveStoredUserRunnable

import com.google.common.base.Strings
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.intranet.R
import com.bratanor.intranet.activity.IntranetThankyouActivity
import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.intranet.helper.IntraHelper
import com.bratanor.user.CommonUserProxy
import com.bratanor.user.interfaces.CommonUserInterface
import com.bratanor.user.interfaces.IntranetUserI
import com.bratanor.user.model.User
import com.bratanor.user.repositories.UserRepository

class IntranetProxy private constructor(val hostContext: Context): CommonUserProxy<IntranetUserI>() {

    var intranetUser: User? = null
    val intraHelper: IntraHelper = IntraHelper(hostContext, this)
    val userRepository: UserRepository = UserRepository.getInstance(hostContext.applicationContext)

    init {
        // Posted to the main looper so it runs after construction has finished
        Handler(Looper.getMainLooper()).post(ObserveStoredUserRunnable(this))
    }

    /**
     * Add intranet specific config params
     *
     * @param params Already set key-value params
     * @return the same params, with the user's e-mail address added if there is a user
     */
    fun addParamsToRegistrationToServer(params: MutableMap<String, String>): MutableMap<String, String> {
        intranetUser?.let {
            // The e-mail key is added only when a user is set, and a null address becomes an empty
            // string so the map never holds a null value.
            params["emailAddress"] = Strings.nullToEmpty(it.emailAddress)
        }
        return params
    }

    override fun registerToken(context: Context) {
    }

    override fun getLoginIntroActivity(): Class<out DefaultBratanorActivity> {
        // Throws if no shopping center proxy has been attached through either factory method.
        return shoppingCenterProxy!!.loginActivity
    }

    override fun activityTransition(
        activity: Activity,
        requestCode: Int?,
        userType: CommonUserInterface.UserType?
    ) {
        activity.startActivity(Intent(
            activity,
            IntranetThankyouActivity::class.java))
        // Finishing removes this activity from the back stack, so Back from the thank-you screen
        // does not return to it.
        activity.finish()
    }

    override fun handleExpiredUserFailure(activity: Activity) {
        intraHelper.logout(401, activity)
    }

    override fun handleDeletedUserFailure(activity: Activity) {
        intraHelper.logout(404, activity)
    }

    override fun handleNotAPersonnelUserFailure(activity: Activity) {
        intraHelper.logout(403, activity)
    }

    override fun isIntranetFeatureEnabled(center: ShoppingCenter?): Boolean {
        return center != null && center.isIntranetFeatureEnabled
    }

    /**
     * Logged in if we have a valid, logged in userInfo
     */
    override fun isLoggedIn(): Boolean {
        return intranetUser != null && intranetUser!!.loggedIn
    }

    override fun isCommunityFeatureEnabled(center: ShoppingCenter?): Boolean {
        return false
    }

    /**
     * Returns true if there is a logged in, personnel user
     */
    fun isAPersonnelUser(): Boolean {
        // A null personnelUser flag counts as not personnel.
        return (intranetUser != null
                && intranetUser!!.loggedIn
                && intranetUser!!.personnelUser != null
                && intranetUser!!.personnelUser!!)
    }

    /**
     * @return value to show inside the button that opens intranet profile
     */
    fun getIntranetButtonText(): String {
        return hostContext.getString(R.string.intranet_personnel_profile_title)
    }

    /**
     * Returns whether the intranet button should be shown for the given center
     */
    fun intranetButtonIsVisible(center: ShoppingCenter?): Boolean {
        // && binds tighter than ||, so this is visible when the feature is enabled and either
        // nobody is logged in or the logged-in user is personnel; a logged-in non-personnel user
        // gets false.
        return instance!!.shoppingCenterProxy!!.isIntranetFeatureEnabled(center) && !isLoggedIn()
                || instance!!.shoppingCenterProxy!!.isIntranetFeatureEnabled(center) && isAPersonnelUser()
    }

    /**
     * Activity class used as the intranet profile view
     */
    fun getIntranetProfileView(): Class<out DefaultBratanorActivity> {
        return IntranetUserProfile::class.java
    }

    /**
     * If there is a logged in user return its profile intent, if not, return the login intent
     * marked as opened for personnel
     */
    fun getPersonnelIntent(activity: Activity?): Intent {
        return if (isLoggedIn()) {
            Intent(activity,
                IntranetUserProfile::class.java)
        } else {
            val loginIntent =
                Intent(activity,
                    instance!!.shoppingCenterProxy!!.loginActivity)
            // The key contains a space; readers must use this exact string.
            loginIntent.putExtra("for personnel", true)
            loginIntent
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: IntranetProxy? = null

        fun getInstance(context: Context): IntranetProxy {
            // Only the first caller's context is kept as hostContext; later contexts are ignored.
            if (instance == null) {
                instance = IntranetProxy(context)
            }
            // Keeps a proxy already set by getInstancefromShoppingCenterProxy. The application
            // context must implement CommunicatorInterface, or this cast throws.
            if (instance!!.shoppingCenterProxy == null) {
                instance!!.shoppingCenterProxy =
                    (context.applicationContext as CommunicatorInterface).shoppingCenterProxy
            }
            return instance!!
        }

        fun getInstancefromShoppingCenterProxy(
            context: Context,
            shoppingCenterProxy: ShoppingCenterProxyInterface
        ): IntranetProxy {
            if (instance == null) {
                instance = IntranetProxy(context)
            }
            // Unlike getInstance, this always replaces the existing shopping center proxy.
            instance!!.shoppingCenterProxy = shoppingCenterProxy
            return instance!!
        }
    }
}
