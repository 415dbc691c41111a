package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase request.
 */
public final class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Builds with nothing set, unlike Play Billing, whose build throws when no product details
         * were given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
