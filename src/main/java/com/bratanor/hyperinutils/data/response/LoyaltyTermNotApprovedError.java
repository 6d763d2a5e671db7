/*
 * A separate ApiErrorEntity type for this failure; its three values go unchanged to the base
 * class.
 */
package com.bratanor.hyperinutils.data.response;

public class LoyaltyTermNotApprovedError extends ApiErrorEntity {
    public LoyaltyTermNotApprovedError(int statusCode, String responseMessage, int errorMessagesId) {
        super(statusCode, responseMessage, errorMessagesId);
    }
}
