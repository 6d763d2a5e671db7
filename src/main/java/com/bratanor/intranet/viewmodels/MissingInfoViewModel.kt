/*
 * Loads the loyalty documents the user has not approved yet, then sends their approval. The
 * repository hands back a LiveData of unapproved documents through a callback, and that LiveData
 * is then added as a source of loyaltyDocuments. Failures of both the load and the send become
 * genericError events.
 */
package com.bratanor.intranet.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import app.listeners.EventDataObserver

import com.bratanor.hyperinutils.architecture.ArchitectureEvent
import com.bratanor.user.model.UserDocumentEntity
import com.bratanor.user.repositories.UserDocumentsRepository

class MissingInfoViewModel(application: Application) :
    AndroidViewModel(application) {

    private val userDocumentsRepository: UserDocumentsRepository by lazy {
        UserDocumentsRepository.getInstance(application.applicationContext)
    }

    /**
     * Kept as a Lazy, so the LiveData is created only when reApprovalSucceed is first read.
     */
    private val reApprovalSucceedData = lazy { MutableLiveData<Boolean>() }
    val reApprovalSucceed: MutableLiveData<Boolean> by reApprovalSucceedData

    private val _genericError = MediatorLiveData<ArchitectureEvent<Int>>()

    val loyaltyDocuments = MediatorLiveData<List<UserDocumentEntity>>().apply {
        userDocumentsRepository.getUnapprovedLoyaltyDocuments(
            { unapprovedLoyaltyDocumentsLiveData ->
                addSource(unapprovedLoyaltyDocumentsLiveData, EventDataObserver(this@MissingInfoViewModel))
            }, { _genericError.value = ArchitectureEvent(it.errorMessagesId) }
        )
    }

    val genericError: LiveData<ArchitectureEvent<Int>>
        get() = _genericError

    fun sendDocumentsApprovalStatus() {
        // Sends the ids of the documents currently held. The value stays null until the source has
        // delivered, and the !! throws if this is called before then.
        userDocumentsRepository.sendDocumentsApprovalStatus(loyaltyDocuments.value!!.map { it.id },
            { reApprovalSucceed.value = true },
            { _genericError.value = ArchitectureEvent(it.errorMessagesId) })
    }
}
