/*
 * Loads the opening hours once, when the view model is created. The list and then the loaded flag
 * are set on success; failures go to a GenericApiErrorListener that holds this view model.
 */
package com.bratanor.hyperinutils.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.listeners.GenericApiErrorListener
import com.bratanor.hyperinutils.architecture.ArchitectureEvent
import com.bratanor.hyperinutils.models.OpeningHours
import com.bratanor.hyperinutils.repositories.OpeningHourRepository

class OpeningHoursViewModel(application: Application) : AndroidViewModel(application) {
    val openingHours = MutableLiveData<List<OpeningHours>>()
    val loaded = MutableLiveData(false)
    val errorEvent = MutableLiveData<ArchitectureEvent<Int>>()

    init {
        OpeningHourRepository(application).loadOpeningHours({
            // The list is set before loaded turns true, so an observer of loaded that reads
            // openingHours already sees the new list.
            openingHours.value = it
            loaded.value = true
        }, GenericApiErrorListener(this))
    }
}
