/*
 * Wraps one Play Billing client for the app's subscriptions. Each getSubscriptions call connects
 * the client, queries subscription purchases and passes them through onPurchasesUpdated, which
 * keeps only PURCHASED ones in the subscriptions LiveData. Loading is true from that call until
 * the query answers, setup fails or the service disconnects. Purchase updates the store pushes
 * after buySubscription reach the same listener, so both paths update one list.
 */
package com.box.lib.billingv6.data;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscriptions as Play Billing reports them: the active ones, and whether a query
 * runs.
 */
public final class DataRepository implements PurchasesUpdatedListener {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Starts as an empty list, so observers get a list they can test with isEmpty rather than
     * null.
     */
    private final MutableLiveData<List<Purchase>> subscriptions = new MutableLiveData<>(new ArrayList<>());
    private final BillingClient billingClient;

    public DataRepository(Context context) {
        // enablePendingPurchases lets the client take purchases not yet paid; those stay out of
        // the list until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /** Starts a query of the user's subscriptions; the answer arrives in the returned LiveData. */
    public LiveData<List<Purchase>> getSubscriptions() {
        loading.setValue(true);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Setup failed, so no query runs and the previous list stays as it was.
                    loading.setValue(false);
                    return;
                }
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (queryResult, purchases) -> {
                    // Query results take the same filtering path as updates the store pushes.
                    onPurchasesUpdated(queryResult, purchases);
                    loading.setValue(false);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                loading.setValue(false);
            }
        });
        return subscriptions;
    }

    /** Opens the store's purchase flow; the result says why none started. */
    public BillingResult buySubscription(Activity activity) {
        return billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            // A failed response or a null list leaves the previous subscriptions unchanged instead
            // of clearing them.
            return;
        }
        List<Purchase> active = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                active.add(purchase);
            }
        }
        subscriptions.setValue(active);
    }
}
