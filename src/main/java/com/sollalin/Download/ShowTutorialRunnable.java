package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ShowTutorialRunnable implements Runnable{
	final DownloadFileTask parent;
	ShowTutorialRunnable(DownloadFileTask p)
	{
		parent=p;
		}
	@Override
	public void run() {
		// Clicks the first category so its items load. showTutorial is static, so "don't show
		// again" lasts while the process lives.
		parent.activity.currentCategoryButton.performClick();
		if (DataDelete.showTutorial){
			
			  new SweetAlertDialog(parent.activity.context).setTitleText("بخش حذف").
	          setContentText("در این قسمت می توانید موارد دانلود شده را حذف نمایید. برای این کار دیتای مورد نظر را انتخاب کرده و سپس دکمه حذف را لمس نمایید.").setCancelText("دیگر نمایش نده").setConfirmText("ادامه").showCancelButton(true)
	          .setCancelClickListener(new TutorialDismissListener(this))
	          .setConfirmClickListener(new TutorialContinueListener(this)).show();
		}
		
	}


}
