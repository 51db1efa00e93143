// Stand-in for Google Play services' GoogleSignInClient: the intent that opens the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        // A bare action intent, not Play services' sign-in activity.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
