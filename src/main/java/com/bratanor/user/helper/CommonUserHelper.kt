package com.bratanor.user.helper

import android.content.Context
import app.search.ui.ErrorResponseListener
import app.search.ui.MainErrorListener
import com.android.volley.Request
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.user.CommonUserProxy
import com.bratanor.user.data.CommonUserBratanorURL
import com.bratanor.user.model.User
import com.bratanor.user.model.VerificationDto
import com.bratanor.user.repositories.UserRepository

/**
 * The login calls of the user component; appConfig is the app's user proxy.
 */
class CommonUserHelper(private val context: Context, val appConfig: CommonUserProxy<*>) {

    private val userUrl by lazy { CommonUserBratanorURL(context) }
    private val dataLoader by lazy { BratanorDataLoader.getInstance(context) }

    /** Checks the PIN sent to the phone; a verified PIN gives the user with its session token. */
    fun verifyCode(
        phone: String,
        code: String,
        onSuccess: (VerificationDto) -> Unit,
        onError: (ApiErrorEntity) -> Unit,
    ) {
        UserRepository.getInstance(context).loginValidateVerificationPinCode(
            phone, code, onSuccess, ErrorResponseListener { onError(it as ApiErrorEntity) }
        )
    }

    /** Tells the backend that the user has logged in on this device. */
    fun updateAPIOfSuccessfulLogin(user: User, onSuccess: () -> Unit, onError: (ApiErrorEntity) -> Unit) {
        BratanorDataLoader.Builder<String>(dataLoader, Request.Method.POST, userUrl.successfulLogin(user.userToken!!))
            .response(String::class.java) { onSuccess() }
            .errorListener(MainErrorListener { onError(it as ApiErrorEntity) })
            .request()
    }
}
