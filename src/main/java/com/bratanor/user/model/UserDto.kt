package com.bratanor.user.model

/**
 * The backend's answer to a user fetch.
 */
data class UserDto(val user: User?)
