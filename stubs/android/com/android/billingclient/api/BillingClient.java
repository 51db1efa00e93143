// Stand-in for Google Play Billing's BillingClient: a local fake store with a static account.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    // The store account: survives new clients and app restarts.
    private static final List<Purchase> owned = new ArrayList<>();
    private static int approvals;
    static String packageName = "";

    /** Test hook: the next launchBillingFlow (one per call) is paid instead of cancelled. */
    public static synchronized void approveNextPurchase() {
        approvals++;
    }

    /** Test hook: a purchase approved while the app was closed. */
    public static synchronized void addOwnedPurchase(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        owned.add(new Purchase(sku, packageName, obfuscatedAccountId, obfuscatedProfileId));
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases, whereas Play Billing's builder
         * throws in both cases.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
        if (context != null) packageName = context.getPackageName();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Becomes ready at once and always reports OK. No service is bound, so
        // onBillingServiceDisconnected is never called, unlike the real client, which can fail or
        // disconnect.
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> found = new ArrayList<>();
        // Products come from stubs/data/store_products.json under the working directory instead of
        // from Play. A missing or unreadable file gives an empty list, and unknown skus are simply
        // left out.
        JSONArray listing = readListing();
        for (String sku : params.getSkusList()) {
            for (int i = 0; i < listing.length(); i++) {
                JSONObject p = listing.optJSONObject(i);
                if (p != null && sku.equals(p.optString("productId"))) found.add(new SkuDetails(p));
            }
        }
        handler.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Shows no purchase screen. Each call uses up one pending approval and makes the purchase
     * owned at once; with no approval left, the listener gets USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.getSkuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails missing");
        }
        final Purchase bought;
        synchronized (BillingClient.class) {
            if (approvals > 0) {
                approvals--;
                bought = new Purchase(params.getSkuDetails().getSku(), packageName,
                        params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
                owned.add(bought);
            } else {
                bought = null;
            }
        }
        handler.post(() -> {
            if (listener == null) return;
            if (bought == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else {
                List<Purchase> list = new ArrayList<>();
                list.add(bought);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * type is ignored, so every owned purchase is returned, whereas Play filters by product type.
     */
    public void queryPurchasesAsync(String type, final PurchasesResponseListener l) {
        final List<Purchase> copy;
        synchronized (BillingClient.class) {
            copy = new ArrayList<>(owned);
        }
        handler.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), copy));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        final String token = params.getPurchaseToken();
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(token)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        final BillingResult r = removed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        handler.post(() -> l.onConsumeResponse(r, token));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static JSONArray readListing() {
        try {
            String path = System.getProperty("user.dir") + "/stubs/data/store_products.json";
            return new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
