/*
 * Receives SMS broadcasts and checks the first message body for an activation code that
 * MainForm.makeActivationCode computes from serialValue and a device code. These static fields
 * must be set before the SMS arrives. On a match it saves the serial, the device code and the
 * matched code as settings and sets activated. Otherwise it shows the body in a centred toast and
 * sets messageShown. The static flags are the only result it leaves behind.
 */
package com.sollalin.Shamim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	public static String serialValue = "";
	public static String deviceCode = "";
	public static boolean activated = false;
	public static boolean messageShown = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("SMSBroadcastReceiver", "Intent recieved: " + intent.getAction());
		// Only the SMS_RECEIVED action is handled; any other broadcast is just logged.
		if (intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			SmsMessage[] msgs = null;
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < msgs.length; i++) {
					msgs[i] = SmsMessage
							.createFromPdu((byte[]) pdus[i]);

				}
				if (msgs.length > -1) {
					Log.i("SMSBroadcastReceiver", "Message recieved: "
							+ msgs[0].getOriginatingAddress() + ",,,"
							+ msgs[0].getMessageBody());

					// Trimmed, and then tested with contains, so the code may sit anywhere inside
					// longer text.
					String msg = msgs[0].getMessageBody().trim();
					if (MainForm.multipleDevCodes) {

						// the device code holds several codes separated by '@'
						String[] codes = deviceCode.split("@");
						if (codes.length > 1){
							
							if (codes.length > 2) {
								String msg3 = MainForm.makeActivationCode(serialValue,
										codes[2]);
								if (msg.contains(msg3)) {
									MainForm.saveSetting("serial", serialValue);
									MainForm.saveSetting("devcode", deviceCode);
									MainForm.saveSetting("activecode", msg3);
									activated = true;
									return;
								}
								
							}
							// Reached with two or more codes, including when the third code did
							// not match.
							String msg2 = MainForm.makeActivationCode(serialValue,
									codes[1]);
							if (msg.contains(msg2)) {
								MainForm.saveSetting("serial", serialValue);
								MainForm.saveSetting("devcode", deviceCode);
								MainForm.saveSetting("activecode", msg2);
								activated = true;
								return;
							}
							String msg1 = MainForm.makeActivationCode(serialValue,
									codes[0]);
							if (msg.contains(msg1)) {
								MainForm.saveSetting("serial", serialValue);
								MainForm.saveSetting("devcode", deviceCode);
								MainForm.saveSetting("activecode", msg1);
								activated = true;
								return;
							}
							// Shown only when none of the codes matched.
							Toast toast = Toast.makeText(context, msg,
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(8000);
							toast.show();
							messageShown = true;
						}
					} else {

					// Single-code mode uses the whole deviceCode string to compute the expected
					// code.
					String msg1 = MainForm.makeActivationCode(serialValue, deviceCode);
					if (msg.contains(msg1)) {
						MainForm.saveSetting("serial", serialValue);
						MainForm.saveSetting("devcode", deviceCode);
						MainForm.saveSetting("activecode", msg1);
						activated = true;
						return;
					} else {
						Toast toast = Toast.makeText(context, msg,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(8000);
						toast.show();
						messageShown = true;
					}
					}

				}
			}

		}
	}
}
