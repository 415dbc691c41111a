package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase; the stand-in store never makes one.
 */
public final class Purchase {

    /** Purchase states, as Play Billing numbers them. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final int purchaseState;

    Purchase(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
