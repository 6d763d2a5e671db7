/*
 * Loads intranet news and personnel benefits for the signed-in user. Each call first asks the user
 * repository for the user, then passes its community id and token to the intranet webservice along
 * with the caller's listeners. If the user has no token, no request is made and neither listener
 * runs. getInstance hands out a shared instance built on the application context.
 */
package com.bratanor.intranet.repositories

import android.content.Context

import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.intranet.data.IntranetWebservice
import com.bratanor.intranet.model.IntranetNewsList
import com.bratanor.intranet.model.PersonnelBenefits
import com.bratanor.user.repositories.UserRepository

import app.search.ui.SearchErrorListener

import intranetdata.ErrorListenerAdapter
import intranetdata.UserRepositoryFactory
import intranetdata.WebserviceProvider

class IntranetRepository private constructor(val applicationContext: Context) {

    private val intranetWebservice: IntranetWebservice by lazy(WebserviceProvider(this))
    private val userRepository: UserRepository by lazy(UserRepositoryFactory(this))

    /**
     * The error listener casts whatever error it receives to ApiErrorEntity, so any other error
     * type throws ClassCastException.
     */
    fun getIntranetNewsData(
        successListener: (IntranetNewsList) -> Unit,
        errorHandling: (ApiErrorEntity) -> Unit,
    ) {
        // communityId must be non-null whenever a token exists, because the !! throws otherwise.
        userRepository.getUser { user ->
            user.userToken?.let { userToken ->
                intranetWebservice.getIntranetNewsData(
                    communityId = user.communityId!!,
                    userToken = userToken,
                    successListener = successListener,
                    errorListener = SearchErrorListener { errorHandling(it as ApiErrorEntity) }
                )
            }
        }
    }

    fun getPersonnelBenefitsData(
        successListener: (PersonnelBenefits) -> Unit,
        errorHandling: (ApiErrorEntity) -> Unit,
    ) {
        userRepository.getUser { user ->
            user.userToken?.let { userToken ->
                intranetWebservice.getPersonnelBenefitsData(
                    communityId = user.communityId!!,
                    userToken = userToken,
                    successListener = successListener,
                    errorListener = ErrorListenerAdapter(errorHandling, 0)
                )
            }
        }
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: IntranetRepository? = null

        fun getInstance(context: Context): IntranetRepository {
            // Returns the stored instance when one is set; otherwise builds one from the
            // application context while holding the companion's lock, then stores it.
            return instance ?: synchronized(this) {
                IntranetRepository(context.applicationContext).also { instance = it }
            }
        }
    }
}
