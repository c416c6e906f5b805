/*
 * Handles the end of a purchase flow: a missing helper, a failed result or an unverified purchase
 * each show an error and end loading. A verified premium purchase sets the static premium flag and
 * applies premium. It then builds purchaseInfo from the product, token and device code and starts
 * a ScanTask.
 */
package com.sollalin.Shamim;

import android.util.Log;

import com.billing.util.BillingResult;
import com.billing.util.Purchase;
import com.billing.util.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
    final MainForm form;

    PurchaseListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("Bazzar Test", "Purchase finished: " + result + ", purchase: " + purchase);

        if (form.billingHelper == null) {
            form.showMessage("خطا در پردازش خرید");
            form.setLoading(false);
            return;
        }

        if (result.isFailure()) {
            form.showMessage("خطا در پردازش خرید");
            form.setLoading(false);
            return;
        }

        // Verification runs only after the helper and result checks pass, so it always receives a
        // purchase from a successful flow.
        if (!form.verifyPurchase(purchase)) {
            form.showMessage("خطا در پردازش خرید");
            form.setLoading(false);
            return;
        }

        Log.d("Bazzar Test", "Purchase successful.");

        // These five checks have the same effect. A product outside premium1 to premium5 leaves
        // isPremium unchanged, so a flag already true from earlier still takes the success path.
        if (purchase.getSku().equals("premium1")) {
            MainForm.isPremium = true;
        }
        if (purchase.getSku().equals("premium2")) {
            MainForm.isPremium = true;
        }
        if (purchase.getSku().equals("premium3")) {
            MainForm.isPremium = true;
        }
        if (purchase.getSku().equals("premium4")) {
            MainForm.isPremium = true;
        }
        if (purchase.getSku().equals("premium5")) {
            MainForm.isPremium = true;
        }
        if (MainForm.isPremium) {
            Log.d("Bazzar Test", "Purchase is premium upgrade. Congratulating user.");
            form.showMessage("از خرید شما متشکریم");
            form.applyPremium();


            // Fields are joined with ||, as in premium2||tok||dev. The value is set before
            // ScanTask is created, and loading is not reset on this path.
            form.purchaseInfo = purchase.getSku() + "||" + purchase.getToken() + "||" + form.getDeviceCode();
            new ScanTask(form).execute();
        } else {
            form.showMessage("عملیات خرید با خطا روبرو شده است");
            form.setLoading(false);
        }
    }
}
