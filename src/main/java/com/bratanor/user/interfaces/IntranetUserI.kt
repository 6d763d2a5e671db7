package com.bratanor.user.interfaces

/**
 * Marks the user type that the intranet's user proxy works with.
 */
interface IntranetUserI
