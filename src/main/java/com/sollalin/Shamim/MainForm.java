package com.sollalin.Shamim;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.ViewFlipper;
import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * The launcher and main menu: splash, data folder, settings and exit.
 */
public class MainForm extends Activity {

	// ---- shared state read by the other screens ----
	/** Fullscreen flag: the settings' "hide time bar" box; every screen sets FLAG_FULLSCREEN from it. */
	public static boolean fullScreen = false;
	static boolean keepScreenOn = false;
	static volatile boolean dataLoaded = false;
	static volatile boolean searchSucceeded = false;
	static boolean dataFolderCopied = false;
	static boolean dataFolderValid = false;
	/** The full-version gate. */
	static boolean isFullVersion = false;
	/** The billing result. */
	static boolean isPremium = false;
	static boolean multipleDevCodes = false;
	static String activationNumber = "";
	static boolean hideDemos = false;
	static boolean showSourehDemo = true;
	static boolean continuousPlay = true;
	static boolean useSoftwareLayer = false;
	static boolean is422Value = false;
	static boolean is422Saved = false;
	static int zoomLevel = 5;
	static float baseZoom = 1.0f;
	static String fontFile = "t2.shm";
	static String actionTitle;
	static List<String> translationFiles = new ArrayList<String>();
	static List<String> translationNames = new ArrayList<String>();
	static String translationFile = "no_trans";
	static String translationName;
	static String selectedTranslation;
	static List<String> tafsirNames = new ArrayList<String>();
	static String tafsirTitle = "";
	static String secondTafsirTitle = "";
	static String tafsirPath1 = "", tafsirPath2 = "", tafsirPath3 = "", tafsirPath4 = "";
	static String searchTag, searchTagTitle, selectedTag, selectedTagText;
	static List<String> firstSpinnerTitles = new ArrayList<String>();
	static List<String> firstSpinnerValues = new ArrayList<String>();
	static List<String> secondSpinnerTitles = new ArrayList<String>();
	static List<String> secondSpinnerValues = new ArrayList<String>();
	static String firstSelectedTitle, firstSelectedValue, secondSelectedTitle, secondSelectedValue;
	/** The user database (Notes, Alarms, tree tables) in getExternalFilesDir(null). */
	static String databaseName = "Shamim.db";
	/** The data root: the folder that holds Shamim/. */
	public static String storagePath = "/sdcard";
	/** Glyph widths indexed by char; 483 is the filler, 32 the space. */
	static float[] charWidths = new float[65536];
	static float[] wideCharWidths = new float[65536];
	static Rect[] charBounds = new Rect[65536];
	static Dialog folderDialog;

	// ---- the form ----
	Context context = this;
	Handler handler = new Handler(Looper.getMainLooper());
	SweetAlertDialog progressDialog;
	Dialog exitDialog;
	DialogInterface.OnClickListener exitDialogListener;
	DialogInterface.OnClickListener connectionDialogListener;
	DialogInterface.OnClickListener purchaseDialogListener;
	DialogInterface.OnClickListener retryDialogListener;
	Dialog settingsDialog;
	ViewFlipper flipper;
	Runnable flipperRunnable = new FlipperRunnable(this);
	boolean is422 = false;
	boolean is422Pending = false;
	String textFileName = "t2.shm";
	float zoomStep = 0.1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ---- settings ----
	static void saveBoolean(String key, boolean value) {
	}

	static void saveInt(String key, int value) {
	}

	static void saveSetting(String key, String value) {
	}

	static int getIntSetting(String key, int def) {
		return def;
	}

	static void loadSettings(Context context) {
	}

	static void setupWindow(Window window) {
	}

	static void showUpgradeRequired(Context context) {
	}

	// ---- start-up and data ----
	static void loadData() {
	}

	public static void refreshData() {
	}

	boolean prepareData(int level) {
		return false;
	}

	void setLoading(boolean loading) {
	}

	void setupList() {
	}

	void setupPager() {
	}

	void setupListeners() {
	}

	void refreshViews() {
	}

	void refreshList() {
	}

	void resumeFlipper() {
	}

	void reload() {
	}

	void finishSearch(boolean searched) {
	}

	void openFolder(String path) {
	}

	File[] getStorageRoots() {
		return new File[] { new File(storagePath) };
	}

	void openSettings() {
	}

	Bitmap renderPage(float zoom, int index) {
		return null;
	}

	void applySettings() {
	}

	void restartUi() {
	}

	void saveSettings() {
	}

	// ---- licence and billing (issue 5) ----
	Dialog activationDialog;
	Dialog secondaryDialog;
	Dialog waitDialog;
	Runnable smsPollRunnable = new SmsPollRunnable(this);
	SmsActivationChecker activationChecker;
	int nextPremiumIndex = 1;
	String purchaseInfo;
	String userName = "", userMobile = "", userEmail = "";

	static String makeActivationCode(String serial, String devCode) {
		return null;
	}

	void showError(String message) {
	}

	void showMessage(String message) {
	}

	void showProgress() {
	}

	void dismissProgress() {
	}

	void showUnlockDialog() {
	}

	void showSerialInput() {
	}

	void showInvalidCode() {
	}

	void markFieldValid(EditText field) {
	}

	String getSuffix(int i) {
		return "";
	}

	void onCodeAccepted() {
	}

	void checkCode(String serial) {
	}

	String requestActivation(String serial, String devCode) {
		return null;
	}

	boolean hasActivationSms() {
		return false;
	}

	void startMainFlow() {
	}

	void saveCredentials(String serial, String devCode) {
	}

	void startActivationWait() {
	}

	void applyPremium() {
	}

	void onNotPremium() {
	}

	/** The device code (not Context.getDeviceId, the virtual-device id). */
	String getDeviceCode() {
		return "";
	}

	void scanStorage() {
	}

	// ---- news (issue 10) ----
	void showNews() {
	}

	// ---- download (issue 11) ----
	DataReadyCallback pendingRequest;

	void showDownloadMenu() {
	}

	void refresh() {
	}

	void loadInfo() {
	}

	void retryRequest(DataReadyCallback request) {
	}
}
