/*
 * Routes view clicks to one of three owners, chosen by the constructor. Type 0 forwards a toolbar
 * logo click to the base activity. Type 1 offers an email chooser for a store's address. Type 2
 * disables a login verification fragment's actions and pops it off the back stack.
 */
package app.listeners

import android.content.ComponentName
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.login.LoginVerificationFragment

  @Suppress("UNCHECKED_CAST")
  class ActivityClickHandler private constructor(
         val type: Int,
         val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                owner as DefaultBratanorActivity
                owner.onToolbarLeftLogoClick()
            }
            1 -> {
                owner as StoreDetailsView
                val intent: Intent?
                val sendLogIntent = Intent(Intent.ACTION_SENDTO)
                sendLogIntent.data = Uri.parse("mailto:")
                // store must be set; a null store throws before any intent is built.
                sendLogIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(owner.store!!.email))
                // The store details activity itself is kept out of the list of email handlers.
                val ignoredComponent = arrayOf(ComponentName(owner.applicationContext, StoreDetailsView::class.java))
                // From API 24 the chooser can exclude components directly; older versions build
                // the list of targets by hand.
                intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent.createChooser(sendLogIntent, null).putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, ignoredComponent)
                } else {
                    // Each mailto handler except the excluded component becomes a LabeledIntent
                    // pinned to that handler's package and component, carrying its label resource
                    // and icon.
                    val infoList = owner.packageManager.queryIntentActivities(sendLogIntent, 0)
                    Log.d("AppLog", "found apps to handle the intent:")
                    if (infoList.isNotEmpty()) {
                        val targetedShareIntents = mutableListOf<LabeledIntent>()
                        infoList.forEach {
                            val info = it.activityInfo
                            val comp = ComponentName(info.packageName, info.name)
                            if (comp != ignoredComponent[0]) {
                                val shareIntent = Intent(sendLogIntent)
                                shareIntent.setPackage(info.packageName)
                                shareIntent.component = ComponentName(info.packageName, info.name)
                                targetedShareIntents.add(LabeledIntent(shareIntent, info.packageName, it.labelRes, it.icon))
                            }
                        }
                        // The chooser wraps an empty Intent, so the EXTRA_INITIAL_INTENTS entries
                        // supply the targets it offers.
                        Intent.createChooser(Intent(), null).putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray<Intent>())
                    } else {
                        // When no app can handle mailto, intent stays null and the click does
                        // nothing.
                        null
                    }
                }
                if (intent != null) {
                    owner.startActivity(intent)
                }
            }
            else -> {
                owner as LoginVerificationFragment
                // Actions are disabled first because popBackStack is asynchronous and the fragment
                // stays attached until the transaction runs.
                owner.setActionsEnabled(false);
                owner.parentFragmentManager.popBackStack();
            }
        }
    }

    constructor(p: DefaultBratanorActivity) : this(0, p)
    constructor(p: StoreDetailsView) : this(1, p)
    constructor(p: LoginVerificationFragment) : this(2, p)

}
