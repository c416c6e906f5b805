/*
 * Handles the billing inventory query by checking the five premium products in order and verifying
 * any owned one through the form. It records the outcome in the static MainForm.isPremium flag and
 * in the form's nextPremiumIndex. Afterwards it either hands a non-premium user to the form's
 * onNotPremium, or ends loading, applies premium and shows a success message.
 */
package com.sollalin.Shamim;

import android.util.Log;

import com.billing.util.BillingResult;
import com.billing.util.Inventory;
import com.billing.util.InventoryQueryListener;
import com.billing.util.Purchase;

class InventoryListener implements InventoryQueryListener {
    final MainForm form;

    InventoryListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("Bazzar Test", "Query inventory finished.");
        // A null helper ends handling silently, and loading is not reset on this path.
        if (form.billingHelper == null) return;
        // A failed query shows a message and ends loading before any product is checked.
        if (result.isFailure()) {form.showMessage("خطا در ارتباط با نرم افزار بازار  \nمطمئن شوید بازار نصب است و با حساب کاربری خود وارد شده اید");
            form.setLoading(false);
            return;
        }
        Log.d("Bazzar Test", "Query inventory was successful.");
        // The index starts at 1 and rises once for each owned product that fails verification. For
        // example, premium1 owned but rejected and premium2 not owned leaves it at 2.
        form.nextPremiumIndex = 1;
        Purchase premiumPurchase = inventory.getPurchase("premium1");
        // When premium1 is owned, its check always sets isPremium. When it is not owned, the flag
        // keeps its earlier static value, and that value decides whether the later checks run.
        if (premiumPurchase != null) {
            MainForm.isPremium = form.verifyPurchase(premiumPurchase);
            if (!MainForm.isPremium) form.nextPremiumIndex++;
        }
        // Each later check runs only while isPremium is false, so the first verified product stops
        // the search.
        if (!MainForm.isPremium) {
            premiumPurchase = inventory.getPurchase("premium2");
            if (premiumPurchase != null) {
                MainForm.isPremium = form.verifyPurchase(premiumPurchase);
                if (!MainForm.isPremium) form.nextPremiumIndex++;
            }
        }
        if (!MainForm.isPremium) {
            premiumPurchase = inventory.getPurchase("premium3");
            if (premiumPurchase != null) {
                MainForm.isPremium = form.verifyPurchase(premiumPurchase);
                if (!MainForm.isPremium) form.nextPremiumIndex++;
            }
        }
        if (!MainForm.isPremium) {
            premiumPurchase = inventory.getPurchase("premium4");
            if (premiumPurchase != null) {
                MainForm.isPremium = form.verifyPurchase(premiumPurchase);
                if (!MainForm.isPremium) form.nextPremiumIndex++;
            }
        }
        if (!MainForm.isPremium) {
            premiumPurchase = inventory.getPurchase("premium5");
            if (premiumPurchase != null) {
                MainForm.isPremium = form.verifyPurchase(premiumPurchase);
                if (!MainForm.isPremium) form.nextPremiumIndex++;
            }
        }
        Log.d("Bazzar Test", "User is " + (MainForm.isPremium ? "PREMIUM" : "NOT PREMIUM"));
        // Exactly one of onNotPremium or setLoading(false) runs. On the premium path, applyPremium
        // and the message follow the loading reset.
        if (!MainForm.isPremium)
            form.onNotPremium();
        else
            form.setLoading(false);
        if (MainForm.isPremium){ form.applyPremium();
            form.showMessage("نرم افزار با موفقیت به نسخه اصلی ارتقا یافت");}
        Log.d("Bazzar Test", "Initial inventory query finished; enabling main UI.");
    }
}
