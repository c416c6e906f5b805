/*
 * Stand-in for the app-store billing library (package com.billing.util), which cannot be had.
 * Only the members the app calls are here. It answers "unpaid": setup succeeds, the inventory
 * holds no purchase and a purchase fails, unless a test itself marks an SKU as owned
 * (BillingHelper.markOwned).
 */
package com.billing.util;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
