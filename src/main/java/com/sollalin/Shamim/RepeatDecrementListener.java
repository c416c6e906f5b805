/*
 * Lowers the tartil repeat count by one, never below 1, shows the new count and saves it under
 * tartil_repeat.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.TextView;

class RepeatDecrementListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final TextView counterView;

    RepeatDecrementListener(MultiRes multiRes, TextView counterView) {
        this.multiRes = multiRes;
        this.counterView = counterView;
    }

    @Override
    public void onClick(View view) {
        this.multiRes.tartilRepeat--;
        // From 1, the count drops to 0 and is put straight back to 1.
        if(this.multiRes.tartilRepeat==0)
            this.multiRes.tartilRepeat=1;
        this.counterView.setText(""+this.multiRes.tartilRepeat);
        MainForm.saveInt("tartil_repeat",this.multiRes.tartilRepeat);
    }
}
