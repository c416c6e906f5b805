/*
 * Dialog-styled form that shows the name, mobile and email passed in as intent extras. On the
 * button click it returns the edited values, plus a fixed valid extra, to the caller with
 * RESULT_OK and finishes.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

public class Register extends Activity {

	Context activity;
	
	String nameText = "";
	String mobileText = "";
	String emailText = "";
	String validCode="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(R.drawable.dlgback);
		setContentView(R.layout.register);
		activity = this;
		EditText tv = (EditText) findViewById(R.id.name_box);
		// A missing extra gives null, which leaves the box empty.
		String t = getIntent().getStringExtra("name");

		tv.setText(t);
		tv = (EditText) findViewById(R.id.mobile_box);
		t = getIntent().getStringExtra("mob");

		tv.setText(t);
		tv = (EditText) findViewById(R.id.email_box);
		t = getIntent().getStringExtra("email");

		tv.setText(t);

	}

	

	/**
	 * Reads the three boxes at click time, so edits made after onCreate are included. The result
	 * uses the same extra keys that onCreate reads, so a caller can pass the returned intent's
	 * values straight back in next time.
	 */
	public void onButtonClick(View v) {
		EditText tv = (EditText) findViewById(R.id.name_box);
		nameText=tv.getText().toString();
		tv = (EditText) findViewById(R.id.mobile_box);
		mobileText=tv.getText().toString();
		tv = (EditText) findViewById(R.id.email_box);
		emailText=tv.getText().toString();
		validCode="vjK;oUKwJSCsh2kcn,mc";
		Intent returnIntent = new Intent();
		returnIntent.putExtra("name",nameText);
		returnIntent.putExtra("mob",mobileText);
		returnIntent.putExtra("email",emailText);
		returnIntent.putExtra("valid",validCode);
		setResult(RESULT_OK,returnIntent);
		finish();
	}

}
