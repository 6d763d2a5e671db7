/*
 * Each call creates a new OffersWebservice using the repository's application context.
 */
package app.repositories

import com.bratanor.hyperinutils.helpers.OffersWebservice
import com.bratanor.hyperinutils.repositories.OffersRepository

class OffersWebserviceProvider(val repository: OffersRepository) : () -> Any? {

	override fun invoke(): Any {
		return OffersWebservice(repository.applicationContext)
	}
}
