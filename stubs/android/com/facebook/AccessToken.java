// Stand-in for the Facebook SDK's AccessToken: the signed-in user's token, kept as the current one.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    final String name;
    final String email;

    public AccessToken(String token, String userId, Set<String> permissions, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions == null ? new HashSet<>() : new HashSet<>(permissions);
        this.name = name == null ? "" : name;
        this.email = email == null ? "" : email;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /**
     * Checks only that a token is set; the Facebook SDK also requires that it has not expired.
     */
    public static synchronized boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return Collections.unmodifiableSet(permissions);
    }
}
