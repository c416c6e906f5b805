package com.sollalin.Shamim;

import android.view.View;

class TrueFilterClickListener implements View.OnClickListener{
	TreesDoa t2;
	TrueFilterClickListener(TreesDoa t){t2 =t;}
				public void onClick(View v){
					t2.menuDialog.dismiss();
					t2.rootLayout.removeView(t2.chapterList);
					t2.rootLayout.addView(t2.passageView);
					// Differs from FalseFilterClickListener only by passing true to markLines.
					t2.passageView.setText(t2.markLines(t2.currentText,true));
					// visualOrder stays false only while the title is painted, then is set true.
					t2.textPainter.visualOrder =false;
					TextFormatter formatter = new TextFormatter();
					t2.titleView.setMessage(t2.textPainter.shapeText(formatter.convert(t2.currentTitle,false)),true);
					t2.textPainter.visualOrder = true;
					t2.inPassage = true;
				}
}
