/*
 * Runs once the section bar exists. It clicks the initial section button to load its list, and at
 * the root it shows a hint dialog naming the storage folder, whose buttons open the delete screen
 * or dismiss the dialog.
 */
package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.sollalin.Shamim.MainForm;

import java.util.Locale;

class ShowHintRunnable implements Runnable{
	final InfoLoadTask task;
	
	ShowHintRunnable(InfoLoadTask ilt) {
		task = ilt;
	}
	
	@Override
	public void run() {
		String text;
		// The click goes through SectionClickListener, so the first section is loaded whether or
		// not the hint appears.
		task.activity.currentSectionButton.performClick();
		if(ListViewActivity.atRoot){
			text = "در این قسمت می توانید فایلهای مورد نیاز خود را از هر بخش انتخاب نموده و سپس دکمه ی دانلود در پایین صفحه را لمس نمایید.\n دقت نمایید که فایل های دانلودی در پوشه زیر ذخیره می شوند. می توانید در صورت نیاز از آن کپی بگیرید تا در صورت حذف و نصب مجدد نرم افزار، نیاز به دانلود مجدد نباشد." + "\n\n";
			text += String.format(Locale.ENGLISH, "%s", MainForm.storagePath) + "/Shamim/";
			text += "\n" + "برای حذف فایل هایی که قبلا دانلود کرده اید، دکمه حذف را بزنید";
			
			SweetAlertDialog dialog = new SweetAlertDialog(task.activity.context);
			dialog.setTitleText("بخش دانلود")
			.setContentText(text)
			.setCancelText("حذف دانلودها")
			.setConfirmText("ادامه و دانلود")
			.showCancelButton(true)
			.setCancelClickListener(new DeleteDownloadsClickListener(this))
			.setConfirmClickListener(new DismissDialogListener(this))
			.show();
			
		}
	}
}
