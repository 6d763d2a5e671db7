/*
 * A distinct ApiErrorEntity type; status, message and resource id go to the base.
 */
package com.bratanor.hyperinutils.data.response;

public class UserNotFoundError extends ApiErrorEntity {
    public UserNotFoundError(int statusCode, String responseMessage, int errorMessagesId) {
        super(statusCode, responseMessage, errorMessagesId);
    }
}
