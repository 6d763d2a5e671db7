package com.bratanor.user.interfaces;

/**
 * Shared user-component types.
 */
public interface CommonUserInterface {

    /** The kind of account a screen transition is made for. */
    enum UserType {
        CUSTOMER,
        PERSONNEL
    }
}
