// Stand-in for Google's sign-in options: it keeps the web client id that the id token is for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String webClientId;

    private GoogleSignInOptions(String webClientId) {
        this.webClientId = webClientId;
    }

    public static final class Builder {

        private String webClientId;

        public Builder(GoogleSignInOptions options) {
            webClientId = options.webClientId;
        }

        /**
         * Does nothing here, unlike Google's builder, which adds the email scope.
         */
        public Builder requestEmail() {
            return this;
        }

        /**
         * Only stores the id: unlike Google's builder, it does not check it against an id set
         * earlier.
         */
        public Builder requestIdToken(String webClientId) {
            this.webClientId = webClientId;
            return this;
        }

        /**
         * Does nothing here, unlike Google's builder, which adds the profile scope.
         */
        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(webClientId);
        }
    }
}
