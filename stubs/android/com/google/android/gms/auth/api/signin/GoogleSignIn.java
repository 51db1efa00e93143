// Stand-in for Google Play services' GoogleSignIn: hands out the client and reads the sign-in answer.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        // Null on failure, where Play services returns a failed Task.
        if (data == null || data.getStringExtra("id") == null) return null;
        return new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("name"), data.getStringExtra("token"));
    }
}
