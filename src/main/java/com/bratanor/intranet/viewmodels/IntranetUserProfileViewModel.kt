/*
 * Holds the state of the intranet profile screen: the user, news, personnel benefits and loyalty
 * documents as LiveData, plus separate error LiveData that carry ArchitectureEvent values. News
 * and benefits are requested from the intranet repository when the model is created, using
 * callback objects that receive this model. Loyalty documents come from the documents repository
 * through a mediator source. Every API error goes through handleApiErrorEntity, which picks the
 * LiveData to set by error type; for unapproved loyalty terms, it also stores a retry callback in
 * the user repository's request-code map.
 */
package com.bratanor.intranet.viewmodels

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.bratanor.hyperinutils.architecture.ArchitectureEvent
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.hyperinutils.data.response.LoyaltyTermNotApprovedError
import com.bratanor.hyperinutils.data.response.UserNotAPersonnelUserError
import com.bratanor.hyperinutils.data.response.UserNotFoundError
import com.bratanor.hyperinutils.data.response.UserSessionExpiredError
import com.bratanor.intranet.model.IntranetNews
import com.bratanor.intranet.model.PersonnelBenefit
import com.bratanor.intranet.repositories.IntranetRepository
import com.bratanor.user.helper.LoyaltyErrorHandler
import com.bratanor.user.model.User
import com.bratanor.user.model.UserDocumentEntity
import com.bratanor.user.repositories.UserDocumentsRepository
import com.bratanor.user.repositories.UserRepository

import documentobservers.LoyaltyDocumentsSourceObserver

import profilecallbacks.IntranetNewsSuccessCallback
import profilecallbacks.PersonnelBenefitsErrorCallback
import profilecallbacks.PersonnelBenefitsSuccessCallback
import profilecallbacks.IntranetNewsErrorCallback

/**
 * The only context kept is the application context, which outlives the model, so the
 * static-field-leak lint warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
class IntranetUserProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    private val userRepository: UserRepository by lazy {
        UserRepository.getInstance(context)
    }

    private val intranetRepository: IntranetRepository by lazy {
        IntranetRepository.getInstance(context)
    }

    private val userDocumentsRepository: UserDocumentsRepository by lazy {
        UserDocumentsRepository.getInstance(application.applicationContext)
    }

    /**
     * Reading userRepository.user here creates the lazy user repository while the model is still
     * being constructed.
     */
    val intranetUser: LiveData<User> = userRepository.user
    val intranetNewsList = MediatorLiveData<List<IntranetNews>>()
    val personnelBenefitsList = MutableLiveData<List<PersonnelBenefit>>()
    /**
     * These are built as MediatorLiveData but typed as MutableLiveData, since only value is ever
     * set. The public getters below expose them read-only.
     */
    private val _notAPersonnelUserError: MutableLiveData<ArchitectureEvent<Boolean>> = MediatorLiveData()
    private val _genericError: MutableLiveData<ArchitectureEvent<Int>> = MediatorLiveData()
    private val _termsNotApproved: MutableLiveData<ArchitectureEvent<Boolean>> = MediatorLiveData()
    private val _expiredUserError: MutableLiveData<ArchitectureEvent<Boolean>> = MediatorLiveData()
    private val _deletedUserError: MutableLiveData<ArchitectureEvent<Boolean>> = MediatorLiveData()
    /**
     * Document load errors go through handleApiErrorEntity with a no-op callback, so a terms error
     * here adds nothing new to retry. The error fields it sets are declared above, so they already
     * exist even if an error arrives during this initializer.
     */
    val loyaltyDocuments = MediatorLiveData<List<UserDocumentEntity>>().apply {
        addSource(
            userDocumentsRepository.getLoyaltyDocuments(
                errorHandling = { error ->
                    handleApiErrorEntity(error, NoOpCallback.instance)
                }
            ), LoyaltyDocumentsSourceObserver(this@IntranetUserProfileViewModel)
        )
    }

    val notAPersonnelUserError: LiveData<ArchitectureEvent<Boolean>>
        get() = _notAPersonnelUserError
    val genericError: LiveData<ArchitectureEvent<Int>>
        get() = _genericError
    val termsNotApproved: LiveData<ArchitectureEvent<Boolean>>
        get() = _termsNotApproved
    val expiredUserError: LiveData<ArchitectureEvent<Boolean>>
        get() = _expiredUserError
    val deletedUserError: LiveData<ArchitectureEvent<Boolean>>
        get() = _deletedUserError

    /**
     * Sends the same news request as init; the results reach this model through the callback
     * objects.
     */
    internal fun getIntranetNews() {
        intranetRepository.getIntranetNewsData(
            IntranetNewsSuccessCallback(this),
            IntranetNewsErrorCallback(this)
        )
    }

    internal fun getPersonnelBenefits() {
        intranetRepository.getPersonnelBenefitsData(
            PersonnelBenefitsSuccessCallback(this),
            PersonnelBenefitsErrorCallback(this)
        )
    }

    // The callback is kept under request code 3001 to be run once the loyalty terms are approved
    fun handleApiErrorEntity(error: ApiErrorEntity, callback: () -> Unit) {
        // Each branch sets a LiveData value, which dispatches to active observers at once and must
        // happen on the main thread, so this method must be called there.
        when (error) {
            is LoyaltyTermNotApprovedError -> {
                // A later terms error keeps the callback already stored under the same code and
                // runs it first, so every load that failed for the terms runs again.
                val kept = userRepository.requestCodeMap[LoyaltyErrorHandler.REQUEST_CODE_RE_APPROVAL]
                userRepository.requestCodeMap.put(
                    LoyaltyErrorHandler.REQUEST_CODE_RE_APPROVAL,
                    { kept?.invoke(); callback() }
                )
                // The event is set only after the callback is stored, so an observer that reacts
                // at once already finds it in the map.
                _termsNotApproved.value = ArchitectureEvent(true)
            }
            is UserNotAPersonnelUserError -> {
                _notAPersonnelUserError.value = ArchitectureEvent(true)
            }
            is UserSessionExpiredError -> {
                _expiredUserError.value = ArchitectureEvent(true)
            }
            is UserNotFoundError -> {
                _deletedUserError.value = ArchitectureEvent(true)
            }
            else -> {
                // Any other error, including subclasses not listed above, is reported through
                // genericError with its errorMessagesId.
                _genericError.value = ArchitectureEvent(error.errorMessagesId)
            }
        }
    }

    /**
     * Only these three LiveData lose this owner's observers; loyaltyDocuments and the error
     * LiveData keep theirs.
     */
    fun removeSource(lifecycleOwner: LifecycleOwner) {
        intranetUser.removeObservers(lifecycleOwner)
        intranetNewsList.removeObservers(lifecycleOwner)
        personnelBenefitsList.removeObservers(lifecycleOwner)
    }

    /**
     * This runs after every property initializer above, so the LiveData fields exist before a
     * callback can post to them. News and benefits are requested once, when the model is created.
     */
    init {
        intranetRepository.getIntranetNewsData(
            IntranetNewsSuccessCallback(this),
            IntranetNewsErrorCallback(this)
        )
        getPersonnelBenefits()
    }
}
