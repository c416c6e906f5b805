package com.sollalin.Shamim;

import android.view.View;

class FalseFilterClickListener implements View.OnClickListener {
	TreesDoa t2;
				FalseFilterClickListener(TreesDoa t){t2=t;}
				public void onClick(View v){
					t2.menuDialog.dismiss();
					t2.rootLayout.removeView(t2.chapterList);
					t2.rootLayout.addView(t2.passageView);
					// Differs from TrueFilterClickListener only by passing false to markLines.
					t2.passageView.b(t2.markLines(t2.currentText,false));
					// x stays false only while the title is painted, then is set true.
					t2.textPainter.x =false;
					TextFormatter formatter = new TextFormatter();
					t2.titleView.a(t2.textPainter.a(formatter.a(t2.currentTitle,false)),true);
					t2.textPainter.x = true;
					t2.inPassage = true;					
				}
	}
