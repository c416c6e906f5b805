/*
 * Raises the tartil repeat count by one, never above 20, shows the new count and saves it under
 * tartil_repeat.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.TextView;

class RepeatIncrementListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final TextView counterView;

    RepeatIncrementListener(MultiRes multiRes, TextView counterView) {
        this.multiRes = multiRes;
        this.counterView = counterView;
    }

    @Override
    public void onClick(View view) {
        this.multiRes.tartilRepeat++;
        // From 20, the count rises to 21 and is put straight back to 20.
        if(this.multiRes.tartilRepeat==21)
            this.multiRes.tartilRepeat=20;
        this.counterView.setText(""+this.multiRes.tartilRepeat);
        MainForm.saveInt("tartil_repeat",this.multiRes.tartilRepeat);
    }
}
