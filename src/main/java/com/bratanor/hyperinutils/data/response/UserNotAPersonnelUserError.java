/*
 * Its own ApiErrorEntity type for this failure, passing status, message and resource id to the
 * base.
 */
package com.bratanor.hyperinutils.data.response;

public class UserNotAPersonnelUserError extends ApiErrorEntity {
    public UserNotAPersonnelUserError(int statusCode, String responseMessage, int errorMessagesId) {
        super(statusCode, responseMessage, errorMessagesId);
    }
}
