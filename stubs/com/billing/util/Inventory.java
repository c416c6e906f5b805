/*
 * Stand-in for the app-store billing library (package com.billing.util), which cannot be had.
 * Only the members the app calls are here. It answers "unpaid": setup succeeds, the inventory
 * holds no purchase and a purchase fails, unless a test itself marks an SKU as owned
 * (BillingHelper.markOwned).
 */
package com.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The items the user owns, by SKU. */
public class Inventory {
    private final Map<String, Purchase> purchases;

    public Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<String, Purchase>(purchases);
    }

    /** The purchase of sku, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
