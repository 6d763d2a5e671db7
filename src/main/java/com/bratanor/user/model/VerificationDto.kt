package com.bratanor.user.model

/**
 * The backend's answer to a verified PIN: the user, with its session token.
 */
data class VerificationDto(val user: User)
