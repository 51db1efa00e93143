// Stand-in for Google Play Billing's Purchase: one owned in-app product with its JSON and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

public class Purchase {
    private static final Random random = new Random();

    private final String originalJson;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String sku, String packageName, String accountId, String profileId) {
        purchaseToken = UUID.randomUUID().toString();
        accountIdentifiers = new AccountIdentifiers(accountId, profileId);
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("quantity", 1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        originalJson = json.toString();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        try {
            // Returns a Base64 SHA-256 digest of the JSON, not the RSA signature Play provides. A
            // check against the app's license key therefore does not pass.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
