/*
 * Mounting the emulated storage comes first, then the data install, then the start, so MainForm
 * finds its folder already in place. The printed line reads the running form's flipper and the
 * static fields storagePath, dataFolderCopied, dataFolderValid and isFullVersion as the start-up
 * left them. The window's decor view is then drawn into a bitmap of its own laid-out size and
 * compressed to PNG.
 */
package com.sollalin.Shamim;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command (mvn -B test -Dtest=StartApp): puts the sample data folder on the external
 * storage, launches MainForm, runs the start-up until the menu shows, prints what is shown and
 * writes a screenshot to target/screen.png. Not a test: the name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm form = MainFormTest.start();
		View shown = form.flipper.getCurrentView();
		System.out.println("MainForm shows: " + shown.getClass().getName() + " (flipper child "
				+ form.flipper.getDisplayedChild() + "), data folder " + MainForm.storagePath + "/Shamim, copied="
				+ MainForm.dataFolderCopied + ", valid=" + MainForm.dataFolderValid + ", full version="
				+ MainForm.isFullVersion);
		View root = form.getWindow().getDecorView();
		// NATIVE graphics mode makes draw put real pixels into this bitmap; the decor view must
		// already be laid out, since a zero width or height makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory; under mvn test that is the project root,
		// whose target folder the build has already made.
		FileOutputStream out = new FileOutputStream(new File("target/screen.png"));
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
	}
}
