/*
 * Each invocation returns a freshly built OpeningHoursWebservice that uses the opening-hour
 * repository's application context.
 */
package app.repositories

import com.bratanor.hyperinutils.data.OpeningHoursWebservice
import com.bratanor.hyperinutils.repositories.OpeningHourRepository

class OpeningHoursWebserviceProvider(val repository: OpeningHourRepository) : () -> Any? {

	override fun invoke(): Any {
		return OpeningHoursWebservice(repository.applicationContext)
	}
}
