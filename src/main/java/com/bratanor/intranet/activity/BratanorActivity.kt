package com.bratanor.intranet.activity

import com.bratanor.intranet.IntranetProxy
import com.bratanor.user.activity.CommonUserBrataNorActivity

/**
 * Base activity that gives its subclasses access to the shared IntranetProxy.
 */
abstract class BratanorActivity : CommonUserBrataNorActivity() {

    /**
     * Lazily obtained shared IntranetProxy instance.
     */
    val intranetProxy: IntranetProxy? by lazy { IntranetProxy.getInstance(applicationContext) }
}
