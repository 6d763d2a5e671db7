package com.bratanor.user.model

import com.bratanor.user.interfaces.IntranetUserI

/**
 * The signed-in user as the backend sends it; kept on the device as JSON.
 */
data class User(
    val userToken: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val emailAddress: String? = null,
    val phoneNumber: String? = null,
    val communityId: String? = null,
    val personnelUser: Boolean? = null,
    val storeName: String? = null,
) : IntranetUserI {

    /** The user counts as logged in while it holds a session token. */
    val loggedIn: Boolean
        get() = userToken != null
}
