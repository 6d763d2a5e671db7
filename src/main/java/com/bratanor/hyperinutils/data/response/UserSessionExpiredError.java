/*
 * A separate ApiErrorEntity type for this case; all three values are handed to the base.
 */
package com.bratanor.hyperinutils.data.response;

public class UserSessionExpiredError extends ApiErrorEntity {
    public UserSessionExpiredError(int statusCode, String responseMessage, int errorMessagesId) {
        super(statusCode, responseMessage, errorMessagesId);
    }
}
