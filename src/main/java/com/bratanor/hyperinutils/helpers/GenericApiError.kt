/*
 * Carries an error's status, server message and message resource without further classification.
 */
package com.bratanor.hyperinutils.helpers

import com.bratanor.hyperinutils.data.response.ApiErrorEntity

class GenericApiError(statusCode: Int, responseMessage: String, errorMessagesId: Int) :
    ApiErrorEntity(statusCode, responseMessage, errorMessagesId)
