package com.bratanor.user.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.listeners.ForwardingLiveDataObserver
import app.listeners.LiveDataChangeObserver
import app.listeners.ReApprovalObserver
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.architecture.ArchitectureEvent
import com.bratanor.user.model.UserDocumentEntity
import com.bratanor.user.repositories.UserDocumentsRepository
import intranet.listeners.ResultObserver
import intranet.profile.ProfileObserver

/**
 * The terms re-approval form: the unapproved documents, the boxes the user ticks, and whether
 * Continue is enabled. Every flag starts false, so the observers can read them at once.
 */
class ReApprovalTermsOfServiceViewModel(application: Application) : AndroidViewModel(application) {

    private val userDocumentsRepository = UserDocumentsRepository.getInstance(application)

    val loyaltyDocuments = MediatorLiveData<List<UserDocumentEntity>>()
    val privacyPolicyVisible = MutableLiveData(false)
    val privacyPolicy = MutableLiveData(false)
    val termsAndConditions = MutableLiveData(false)
    val ageCheck = MutableLiveData(false)

    /** Whether the centre asks loyalty members to confirm their age. */
    val needAgeCheck: LiveData<Boolean> =
        MutableLiveData(application.resources.getBoolean(R.bool.user_re_approval_age_check_needed))

    private val loyaltyTerms = MutableLiveData(false)

    /** Shown when the documents include loyalty terms and the age check is needed. */
    val ageCheckVisible = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(loyaltyTerms, ResultObserver(this@ReApprovalTermsOfServiceViewModel))
    }

    val formValid = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(ageCheckVisible, ForwardingLiveDataObserver(this@ReApprovalTermsOfServiceViewModel))
    }

    val continueEnabled = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(privacyPolicy, ReApprovalObserver(this@ReApprovalTermsOfServiceViewModel))
        addSource(termsAndConditions, ProfileObserver(this@ReApprovalTermsOfServiceViewModel))
        addSource(ageCheck) {
            value = computeContinueEnabled(privacyPolicy.value!!, termsAndConditions.value!!, it, ageCheckVisible.value!!)
        }
        addSource(formValid) { value = it }
    }

    private val _approvalSucceeded = MutableLiveData<ArchitectureEvent<Boolean>>()
    val approvalSucceeded: LiveData<ArchitectureEvent<Boolean>>
        get() = _approvalSucceeded

    private val _genericError = MutableLiveData<ArchitectureEvent<Int>>()
    val genericError: LiveData<ArchitectureEvent<Int>>
        get() = _genericError

    init {
        userDocumentsRepository.getUnapprovedLoyaltyDocuments(
            { loyaltyDocuments.addSource(it, LiveDataChangeObserver(this)) },
            { _genericError.value = ArchitectureEvent(it.errorMessagesId) }
        )
    }

    /** Whether the documents include loyalty terms. */
    fun loyaltyTermsPresent(): MutableLiveData<Boolean> = loyaltyTerms

    /** Terms and privacy policy accepted, and the age confirmed where it is asked. */
    fun computeContinueEnabled(
        privacyPolicy: Boolean,
        termsOfService: Boolean,
        ageCheck: Boolean,
        ageCheckVisible: Boolean,
    ): Boolean = privacyPolicy && termsOfService && (ageCheck || !ageCheckVisible)

    fun isFormValid(
        privacyPolicy: Boolean,
        termsOfService: Boolean,
        ageCheck: Boolean,
        ageCheckVisible: Boolean,
    ): Boolean = computeContinueEnabled(privacyPolicy, termsOfService, ageCheck, ageCheckVisible)

    /** Approves every listed document; requires the documents to have loaded. */
    fun sendDocumentsApprovalStatus() {
        userDocumentsRepository.sendDocumentsApprovalStatus(
            loyaltyDocuments.value!!.map { it.id },
            { _approvalSucceeded.value = ArchitectureEvent(true) },
            { _genericError.value = ArchitectureEvent(it.errorMessagesId) }
        )
    }
}
