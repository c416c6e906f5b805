/*
 * Stand-in for the app-store billing library (package com.billing.util), which cannot be had.
 * Only the members the app calls are here. It answers "unpaid": setup succeeds, the inventory
 * holds no purchase and a purchase fails, unless a test itself marks an SKU as owned
 * (BillingHelper.markOwned).
 */
package com.billing.util;

/** The answer of a billing call: failed or not. */
public class BillingResult {
    private final boolean failure;

    public BillingResult(boolean failure) {
        this.failure = failure;
    }

    public boolean isFailure() {
        return failure;
    }

    @Override
    public String toString() {
        return failure ? "failure" : "ok";
    }
}
