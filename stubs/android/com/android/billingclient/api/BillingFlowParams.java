// Stand-in for Google Play Billing's BillingFlowParams: what to buy and for which account.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String accountId;
    private String profileId;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getObfuscatedAccountId() {
        return accountId;
    }

    String getObfuscatedProfileId() {
        return profileId;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        /**
         * Builds with no SkuDetails set, whereas Play Billing's builder throws. Here
         * launchBillingFlow returns DEVELOPER_ERROR instead.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
