package com.bratanor.user.repositories

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks4.ListenerAdapter
import app.search.ui.ErrorResponseListener
import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.user.data.CommonUserBratanorURL
import com.bratanor.user.model.User
import com.bratanor.user.model.UserDto
import com.bratanor.user.model.VerificationDto
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The signed-in user. It is kept in SharedPreferences as JSON, so a restart keeps the login, and
 * published as LiveData (null while nobody is signed in).
 */
@SuppressLint("StaticFieldLeak")
class UserRepository private constructor(private val context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val gson = Gson()
    private val userUrl by lazy { CommonUserBratanorURL(context) }
    private val dataLoader by lazy { BratanorDataLoader.getInstance(context) }

    private val _user = MutableLiveData<User>(
        preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) }
    )
    val user: LiveData<User>
        get() = _user

    /** Calls to run again when an activity started for the request code returns RESULT_OK. */
    val requestCodeMap: MutableMap<Int, () -> Unit> = HashMap()

    /** Runs the callback with the stored user; without one nothing runs. */
    fun getUser(callback: (User) -> Unit) {
        _user.value?.let(callback)
    }

    fun save(user: User) {
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply()
        _user.value = user
    }

    fun removeUser() {
        preferences.edit().remove(KEY_USER).apply()
        _user.value = null
    }

    /**
     * Fetches the user's current data with its token and stores it. A user whose loyalty terms are
     * not approved gets LoyaltyTermNotApprovedError.
     */
    fun fetchUser(user: User, onSuccess: () -> Unit, onError: (ApiErrorEntity) -> Unit) {
        val listener = ListenerAdapter { fetched: User? ->
            fetched?.let { save(it) }
            onSuccess()
        }
        BratanorDataLoader.Builder<UserDto>(dataLoader, Request.Method.GET, userUrl.user(user.userToken!!))
            .response(UserDto::class.java, listener::onResponse)
            .errorListener(ErrorResponseListener { onError(it as ApiErrorEntity) })
            .request()
    }

    fun loginValidateVerificationPinCode(
        phone: String,
        code: String,
        onSuccess: (VerificationDto) -> Unit,
        onError: Response.ErrorListener,
    ) {
        val body = JsonObject().apply {
            addProperty("phoneNumber", phone)
            addProperty("pin", code)
        }
        BratanorDataLoader.Builder<VerificationDto>(
            dataLoader, Request.Method.POST, userUrl.verifyPin(), body = body.toString()
        )
            .response(VerificationDto::class.java, onSuccess)
            .errorListener(onError)
            .request()
    }

    companion object {
        private const val PREFERENCES = "user"
        private const val KEY_USER = "user"

        @Volatile
        private var instance: UserRepository? = null

        @JvmStatic
        fun getInstance(context: Context): UserRepository =
            instance ?: synchronized(this) {
                instance ?: UserRepository(context.applicationContext).also { instance = it }
            }
    }
}
