/*
 * Constructs a new webservice from the intranet repository's application context each time invoke
 * runs, so the caller controls how often that happens.
 */
package intranetdata

import com.bratanor.intranet.data.IntranetWebservice
import com.bratanor.intranet.repositories.IntranetRepository

/**
 * Lazy initializer of IntranetRepository's webservice.
 */
class WebserviceProvider(private val repository: IntranetRepository) : () -> IntranetWebservice {
    override fun invoke(): IntranetWebservice = IntranetWebservice(repository.applicationContext)
}
