/*
 * Stand-in for the app-store billing library (package com.billing.util), which cannot be had.
 * Only the members the app calls are here. It answers "unpaid": setup succeeds, the inventory
 * holds no purchase and a purchase fails, unless a test itself marks an SKU as owned
 * (BillingHelper.markOwned).
 */
package com.billing.util;

/** One owned item: its SKU and the store's purchase token. */
public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return sku + ":" + token;
    }
}
