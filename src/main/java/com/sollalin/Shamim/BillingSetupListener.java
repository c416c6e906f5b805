/*
 * Reacts to the end of billing setup. On failure it shows an error asking the user to check the
 * store app and sign-in. On success, and only if the form still holds a billing helper, it
 * switches loading on and queries the inventory, with the result delivered to
 * form.inventoryListener.
 */
package com.sollalin.Shamim;

import android.util.Log;

import com.billing.util.SetupFinishedListener;
import com.billing.util.SetupResult;

class BillingSetupListener implements SetupFinishedListener {
    final MainForm form;

    BillingSetupListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onSetupFinished(SetupResult result) {
        Log.d("Bazzar Test", "Setup finished.");
        if (!result.isSuccess()) {
            form.showError("خطا در ارتباط با نرم افزار بازار  \nمطمئن شوید بازار نصب است و با حساب کاربری خود وارد شده اید");
        } else if (form.billingHelper != null) {
            Log.d("Bazzar Test", "Setup successful. Querying inventory.");
            form.setLoading(true);
            form.billingHelper.queryInventory(form.inventoryListener);
        }
    }
}
