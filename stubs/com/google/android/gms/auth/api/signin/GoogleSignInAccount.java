// Stand-in for Google's signed-in account: what the sign-in screen answers with.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Google's class is Parcelable and has no public constructor; this stub is Serializable and built
 * directly, so tests can put it in an Intent extra with any expiry.
 */
public class GoogleSignInAccount implements Serializable {

    private final String displayName;
    private final String email;
    private final String idToken;
    private final long expiresAtMillis;

    public GoogleSignInAccount(String displayName, String email, String idToken, long expiresAtMillis) {
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
        this.expiresAtMillis = expiresAtMillis;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
