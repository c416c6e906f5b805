/*
 * Stand-in for the app-store billing library (package com.billing.util), which cannot be had.
 * Only the members the app calls are here. It answers "unpaid": setup succeeds, the inventory
 * holds no purchase and a purchase fails, unless a test itself marks an SKU as owned
 * (BillingHelper.markOwned).
 */
package com.billing.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.content.Context;

/** The connection to the store. Answers at once, on the caller's thread. */
public class BillingHelper {
    /** What the store holds as owned; empty unless a test marks an SKU. */
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

    public BillingHelper(Context context) {
    }

    /** For tests only: the store now holds a purchase of sku. */
    public static void markOwned(String sku) {
        owned.put(sku, new Purchase(sku, UUID.randomUUID().toString()));
    }

    /** For tests only: the store holds nothing again. */
    public static void clearOwned() {
        owned.clear();
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new SetupResult(true));
    }

    public void queryInventory(InventoryQueryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(false), new Inventory(owned));
    }

    /** Nothing can be paid here: the purchase fails unless sku is already owned. */
    public void launchPurchaseFlow(Context context, String sku, PurchaseFinishedListener listener) {
        Purchase purchase = owned.get(sku);
        listener.onPurchaseFinished(new BillingResult(purchase == null), purchase);
    }
}
