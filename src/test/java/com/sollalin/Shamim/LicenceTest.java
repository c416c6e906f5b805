/*
 * Tests the licence and purchase paths of MainForm starting from a trial. setUp clears the static
 * isFullVersion and isPremium flags and the owned items of BillingHelper, then starts the form, so
 * each test begins locked. The tests go through the lock icon's unlock dialog, the activation
 * menu, the serial dialog's offline, online and SMS buttons, and billing results, and check that
 * each refused path leaves both flags false. These flags are static and outlive a form, which is
 * why setUp resets them.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.billing.util.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/** Licence and purchase: every test begins as a trial, behind the check. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	MainForm form;

	@Before
	public void setUp() throws Exception {
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.isFullVersion = MainForm.isPremium = false;
		BillingHelper.clearOwned();
		form = MainFormTest.start();
	}

	static SweetAlertDialog latest() {
		// The cast fails if the latest dialog is not a SweetAlertDialog.
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(SweetAlertDialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Idling runs the work posted by the click before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lock icon (the menu's top-left corner), its dialog, its button, and the activation menu it opens. */
	SweetAlertDialog openMenu() {
		MainFormTest.tap(form.menuView, 10, 10); // the lock icon
		SweetAlertDialog unlock = latest();
		click(unlock, cn.pedant.SweetAlert.R.id.confirm_button);
		// Confirming replaces the unlock dialog with a new one, the activation menu.
		assertNotSame(unlock, latest());
		return latest();
	}

	@Test
	public void unlockDialogMenuReachesRegisterSerialInputAndSite() {
		SweetAlertDialog menu = openMenu();
		click(menu, cn.pedant.SweetAlert.R.id.cancel_button);
		// Cancel starts Register for a result with request code 1.
		ShadowActivity.IntentForResult register = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Register.class.getName(), register.intent.getComponent().getClassName());
		assertEquals(1, register.requestCode);
		// The same menu object takes three clicks in turn, so its buttons must stay usable after
		// each.
		click(menu, cn.pedant.SweetAlert.R.id.confirm_button);
		assertTrue(form.activationDialog.isShowing());
		click(menu, cn.pedant.SweetAlert.R.id.neutral_button);
		assertEquals(Intent.ACTION_VIEW, shadowOf(form).getNextStartedActivity().getAction());
		assertFalse(MainForm.isFullVersion);
	}
	/** The serial dialog's buttons: 0 offline code, 1 online, 2 SMS, 3 inbox check. */
	View button(int i) {
		// The serial dialog's buttons follow the first three children of codeEdit's parent, so
		// button i sits at index 3+i; reordering the layout breaks this.
		return ((android.view.ViewGroup) form.codeEdit.getParent()).getChildAt(3 + i);
	}

	@Test
	public void serialOfWrongLengthAndWrongCodeAreRefused() {
		form.showSerialInput();
		// Five characters is short of the required 16, so a dialog reports the length and codeEdit
		// shows an error.
		form.codeEdit.setText("12345");
		button(0).performClick();
		assertEquals("شماره سریال باید 16 کاراکتر باشد", latest().getContentText());
		assertTrue(form.codeEdit.getError() != null);
		// Sixteen characters with a wrong activation code give a different message, clear
		// codeEdit's error and store nothing under activecode.
		form.codeEdit.setText("ABCDEFGH12345678");
		form.serialEdit.setText("0123456789");
		button(0).performClick();
		assertEquals("کد اشتباه است", latest().getContentText());
		assertTrue(form.codeEdit.getError() == null);
		assertFalse(MainForm.isFullVersion);
		assertEquals("", MainForm.settings.getString("activecode", ""));
	}

	@Test
	public void storedSerialWithWrongCodeStaysTrialAtStart() {
		// Stores a serial, this device's code and a wrong activation code, then restarts, so the
		// startup check must validate them and refuse.
		MainForm.saveSetting("serial", "ABCDEFGH12345678");
		MainForm.saveSetting("devcode", form.getDeviceCode());
		MainForm.saveSetting("activecode", "0123456789");
		form = MainFormTest.start();
		assertFalse(MainForm.isFullVersion);
	}

	@Test
	public void onlineActivationRefusedByServerShowsError() throws Exception {
		licenceserver.RefusingLicenceServer server = new licenceserver.RefusingLicenceServer();
		try {
			// Online activation is sent to the refusing local server; requests counts its hits,
			// and exactly one is expected.
			MainForm.activationUrl = server.url();
			form.showSerialInput();
			form.codeEdit.setText("ABCDEFGH12345678");
			button(1).performClick();
			final String error = "دستگاه به اینترنت متصل نمی باشد و یا سریال وارد شده اشتباه است";
			// Polls until the error appears, since the answer to the request arrives later.
			MainFormTest.waitFor(() -> error.equals(latest().getContentText()));
			assertEquals(error, latest().getContentText());
			assertEquals(1, server.requests);
			assertFalse(form.progressDialog.isShowing());
			assertFalse(MainForm.isFullVersion);
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void smsActivationWaitsPollsAndShowsAnSmsWithoutCode() throws Exception {
		form.showSerialInput();
		form.codeEdit.setText("ABCDEFGH12345678");
		button(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertTrue(form.waitDialog.isShowing());
		// A positive time for the next scheduled task shows that a poll is still queued while
		// waiting.
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// An SMS whose body holds no usable code is shown as a toast, ends the wait, and leaves
		// the trial in place.
		sms.putExtra("pdus", new Object[] { pdu("code 0123456789") });
		form.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("code 0123456789", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(form.waitDialog.isShowing());
		assertFalse(MainForm.isFullVersion);
	}

	/** A GSM SMS-DELIVER PDU from "1234" with a UCS-2 body. */
	static byte[] pdu(String body) throws Exception {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(new byte[] { 0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0 });
		byte[] text = body.getBytes("UTF-16BE");
		// The body's UTF-16BE bytes follow the fixed header, preceded by their count as a single
		// byte: "code 0123456789" has 15 characters and gives 30. write(int) keeps only the low
		// eight bits, so a body of 128 or more such characters would give a wrong count.
		pdu.write(text.length);
		pdu.write(text);
		return pdu.toByteArray();
	}

	@Test
	public void billingUnpaidStaysTrialAndOwnedPremiumUnlocks() {
		assertFalse(MainForm.isFullVersion || MainForm.isPremium);
		// Marking premium3 as owned makes the next start see a purchase, which must set both flags
		// and show the upgrade message.
		BillingHelper.markOwned("premium3");
		form = MainFormTest.start();
		assertTrue(MainForm.isPremium && MainForm.isFullVersion);
		assertEquals(1, form.nextPremiumIndex);
		assertEquals("نرم افزار با موفقیت به نسخه اصلی ارتقا یافت", latest().getContentText());
		// Once unlocked, menu item 3 starts Search.
		MainFormTest.tapItem(form.menuView, 3);
		assertEquals(Search.class.getName(), MainFormTest.started(form));
	}

	@Test
	public void purchaseAfterRegisterFailsInTheStore() {
		click(openMenu(), cn.pedant.SweetAlert.R.id.cancel_button);
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		// Builds Register from the intent the form requested, presses its button with a null view,
		// and passes its result back to the form as the activity result.
		Register register = org.robolectric.Robolectric.buildActivity(Register.class, request.intent).setup().get();
		register.onButtonClick(null);
		shadowOf(form).receiveResult(request.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("خطا در پردازش خرید", latest().getContentText());
		// The failed purchase must also leave loading false, so the form is not left waiting.
		assertFalse(MainForm.isFullVersion || MainForm.isPremium || form.loading);
	}
}
