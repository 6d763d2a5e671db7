/*
 * Each request first asks UserRepository.getUser for the stored user, puts its token into a URL
 * from CommonUserBratanorURL and sends the request through BratanorDataLoader. Without a stored
 * user that callback never runs, so no request is made and neither the result nor the error
 * callback fires. The full list comes back as LiveData that is filled when the answer arrives,
 * while the unapproved list is handed over as a new LiveData for each answer.
 */
package com.bratanor.user.repositories

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.listeners.ErrorResponseHandler
import app.listeners.GenericApiErrorListener
import app.search.ui.ErrorResponseListener
import app.search.ui.MainErrorListener
import com.android.volley.Request
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.user.data.CommonUserBratanorURL
import com.bratanor.user.model.UserDocumentEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The signed-in user's loyalty documents: all of them, the ones still to approve, and approving
 * them. Without a stored user nothing is requested.
 */
@SuppressLint("StaticFieldLeak")
class UserDocumentsRepository private constructor(private val context: Context) {

    private val userRepository by lazy { UserRepository.getInstance(context) }
    private val userUrl by lazy { CommonUserBratanorURL(context) }
    private val dataLoader by lazy { BratanorDataLoader.getInstance(context) }

    /** The errors arrive as user API errors, so a terms or session error can be told apart. */
    fun getLoyaltyDocuments(errorHandling: (ApiErrorEntity) -> Unit): LiveData<List<UserDocumentEntity>> {
        // Returned empty at once; it gets a value only on success, so an error or a missing user
        // leaves it without one.
        val documents = MutableLiveData<List<UserDocumentEntity>>()
        userRepository.getUser { user ->
            BratanorDataLoader.Builder<Array<UserDocumentEntity>>(
                dataLoader, Request.Method.GET, userUrl.documents(user.userToken!!)
            )
                .response(Array<UserDocumentEntity>::class.java) { documents.value = it.toList() }
                .errorListener(ErrorResponseListener { errorHandling(it as ApiErrorEntity) })
                .request()
        }
        return documents
    }

    /**
     * onSource gets a new LiveData holding the answer each time, and errors go through
     * MainErrorListener instead of ErrorResponseListener.
     */
    fun getUnapprovedLoyaltyDocuments(
        onSource: (LiveData<List<UserDocumentEntity>>) -> Unit,
        onError: (ApiErrorEntity) -> Unit,
    ) {
        userRepository.getUser { user ->
            BratanorDataLoader.Builder<Array<UserDocumentEntity>>(
                dataLoader, Request.Method.GET, userUrl.unapprovedDocuments(user.userToken!!)
            )
                .response(Array<UserDocumentEntity>::class.java) { onSource(MutableLiveData(it.toList())) }
                .errorListener(MainErrorListener { onError(it as ApiErrorEntity) })
                .request()
        }
    }

    fun sendDocumentsApprovalStatus(ids: List<Int>, onSuccess: () -> Unit, onError: (ApiErrorEntity) -> Unit) {
        // Example: ids [4, 9] are sent as {"documentIds":[4,9]}. The same ids also go to
        // ErrorResponseHandler together with the error listener.
        val body = JsonObject().apply {
            add("documentIds", JsonArray().apply { ids.forEach { add(it) } })
        }
        userRepository.getUser { user ->
            BratanorDataLoader.Builder<String>(
                dataLoader, Request.Method.POST, userUrl.approveDocuments(user.userToken!!), body = body.toString()
            )
                .response(String::class.java) { onSuccess() }
                .errorListener(ErrorResponseHandler(ids, GenericApiErrorListener(onError)))
                .request()
        }
    }

    companion object {
        @Volatile
        private var instance: UserDocumentsRepository? = null

        @JvmStatic
        fun getInstance(context: Context): UserDocumentsRepository =
            instance ?: synchronized(this) {
                // The second null check inside the lock keeps two threads from each building an
                // instance, and @Volatile makes the stored instance visible to other threads. Only
                // the application context is kept.
                instance ?: UserDocumentsRepository(context.applicationContext).also { instance = it }
            }
    }
}
