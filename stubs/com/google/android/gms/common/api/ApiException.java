// Stand-in for Google's ApiException: the error a failed sign-in holds.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
