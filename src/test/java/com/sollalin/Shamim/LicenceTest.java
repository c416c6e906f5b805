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
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(SweetAlertDialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lock icon's dialog, its button, and the activation menu it opens. */
	SweetAlertDialog openMenu() {
		form.showUnlockDialog();
		SweetAlertDialog unlock = latest();
		click(unlock, cn.pedant.SweetAlert.R.id.confirm_button);
		assertNotSame(unlock, latest());
		return latest();
	}

	@Test
	public void unlockDialogMenuReachesRegisterSerialInputAndSite() {
		SweetAlertDialog menu = openMenu();
		click(menu, cn.pedant.SweetAlert.R.id.cancel_button);
		ShadowActivity.IntentForResult register = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Register.class.getName(), register.intent.getComponent().getClassName());
		assertEquals(1, register.requestCode);
		click(menu, cn.pedant.SweetAlert.R.id.confirm_button);
		assertTrue(form.activationDialog.isShowing());
		click(menu, cn.pedant.SweetAlert.R.id.neutral_button);
		assertEquals(Intent.ACTION_VIEW, shadowOf(form).getNextStartedActivity().getAction());
		assertFalse(MainForm.isFullVersion);
	}
}
