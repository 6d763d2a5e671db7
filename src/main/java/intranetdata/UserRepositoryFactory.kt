/*
 * Obtains the user repository through getInstance with the intranet repository's application
 * context, and only at the moment invoke is called.
 */
package intranetdata

import com.bratanor.intranet.repositories.IntranetRepository
import com.bratanor.user.repositories.UserRepository

/**
 * Lazy initializer of IntranetRepository's user repository.
 */
class UserRepositoryFactory(private val repository: IntranetRepository) : () -> UserRepository {
    override fun invoke(): UserRepository = UserRepository.getInstance(repository.applicationContext)
}
