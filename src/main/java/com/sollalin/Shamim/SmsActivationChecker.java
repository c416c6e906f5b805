/*
 * Searches the SMS inbox for messages from addresses containing part of MainForm.activationNumber
 * whose body contains the activation code built from serial and devCode. On the first match it
 * saves serial, devCode and that code through MainForm.saveSetting and returns true; otherwise it
 * returns false. When MainForm.multipleDevCodes is set, devCode is split on '@', and codes for the
 * third, second and first parts are tried in that order.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SmsActivationChecker {   

	String serial,devCode;
	Context context;
	private static final Uri inboxUri = Uri.parse("content://sms/inbox");

	public SmsActivationChecker(String serial, String devCode,Context context) {
		this.serial = serial;
		this.devCode = devCode;
		this.context=context;
	}

	public boolean checkActivationSms() {

		String selection="address like ?";
		// substring(3) drops the first three characters, so any address containing the rest of the
		// number matches; a number shorter than three characters throws.
		String[] selectionArgs={"%"+MainForm.activationNumber.substring(3)+"%"};

		// Sorted newest first, so the most recent matching message decides.
		Cursor cursor=context.getContentResolver()
				.query(inboxUri, new String[] {"_id", "thread_id", "address", "person", "date", "body"},
						selection,selectionArgs, "date DESC");


		if (cursor != null) {
			try {
				if (cursor.getCount()>0) {
					while (cursor.moveToNext()) {
						// Column 5 is body, as listed in the projection above.
						String smsText=cursor.getString(5);
						if (MainForm.multipleDevCodes) {
							String devs[]=devCode.split("@");
							// With fewer than two '@'-separated parts, nothing is tried for this
							// message.
							if (devs.length > 1) {
								String code;
								
								if (devs.length>2){
									code=MainForm.makeActivationCode(serial,devs[2]);
									if (smsText.contains(code)) {
										MainForm.saveSetting("serial", serial);
										MainForm.saveSetting("devcode", devCode);
										MainForm.saveSetting("activecode",code);
										cursor.close();
										return true;
									}
								}
								code=MainForm.makeActivationCode(serial,devs[1]);
								if (smsText.contains(code)) {
									MainForm.saveSetting("serial", serial);
									MainForm.saveSetting("devcode", devCode);
									MainForm.saveSetting("activecode",code);
									cursor.close();
									return true;
								}else{
									code=MainForm.makeActivationCode(serial,devs[0]);
									if (smsText.contains(code)) {
										MainForm.saveSetting("serial", serial);
										MainForm.saveSetting("devcode", devCode);
										MainForm.saveSetting("activecode",code);
										cursor.close();
										return true;
									}
								}
							}
						}else{
							String code=MainForm.makeActivationCode(serial,devCode);
							if (smsText.contains(code)) {
								MainForm.saveSetting("serial", serial);
								MainForm.saveSetting("devcode", devCode);
								MainForm.saveSetting("activecode",code);
								cursor.close();
								return true;
							}
						}
					}
				}
			} finally {
				// Closes the cursor on every path, including the early returns inside the loop.
				cursor.close();
			}
		}
		return false;
	}
}
