package com.bratanor.hyperinutils.data.response;

/**
 * A failed backend call: the HTTP status, the backend's responseMessage and the string resource
 * shown to the user.
 */
public class ApiErrorEntity {
    private final int statusCode;
    private final String responseMessage;
    private final int errorMessagesId;

    public ApiErrorEntity(int statusCode, String responseMessage, int errorMessagesId) {
        this.statusCode = statusCode;
        this.responseMessage = responseMessage;
        this.errorMessagesId = errorMessagesId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getErrorMessagesId() {
        return errorMessagesId;
    }
}
