/*
 * Maps the buttons of a connection dialog to remedies: positive retries the form's pending
 * request, neutral opens data roaming settings and negative opens the Wi-Fi network picker.
 */
package com.sollalin.Shamim;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
    final MainForm form;

    NetworkSettingsClickListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other which value matches no case and does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only this branch dismisses the dialog, and it does so before the pending request
                // is retried.
                dialog.dismiss();
                form.retryRequest(form.pendingRequest);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                try {
                    final Intent rIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    form.context.startActivity(rIntent);
                } catch (Exception error) {
                    // fall back to the phone app's settings screen
                    try {
                        final Intent rIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        // Sends the same action to an explicit component. If that start also
                        // throws, the click is silently ignored.
                        rIntent.setComponent(new ComponentName(
                                "com.android.phone",
                                "com.android.phone.Settings"));
                        form.context.startActivity(rIntent);
                    } catch (Exception e) {return;}
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                form.context.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                break;
        }
    }
}
