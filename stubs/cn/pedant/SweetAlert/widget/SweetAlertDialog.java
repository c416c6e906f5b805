/*
 * Stand-in: the dialog variant this app imports (package cn.pedant.SweetAlert.widget) is not
 * served by any registry. This thin class hands the work to the served dialog library
 * (com.github.f0ris.sweetalert, class cn.pedant.SweetAlert.SweetAlertDialog) and adds the two
 * members the app uses that the served one lacks: the static isFullScreen flag and
 * showNeutralButton(boolean). Only the members the app calls are here.
 */
package cn.pedant.SweetAlert.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    /** Applied to every dialog's window when it is shown. */
    public static boolean isFullScreen = false;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private boolean neutralShown = true;

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog showCancelButton(boolean show) {
        super.showCancelButton(show);
        return this;
    }

    public SweetAlertDialog showNeutralButton(boolean show) {
        neutralShown = show;
        hideNeutralIfNeeded();
        return this;
    }

    @Override
    public SweetAlertDialog setNeutralText(String text) {
        super.setNeutralText(text);
        hideNeutralIfNeeded();
        return this;
    }

    public SweetAlertDialog setCancelClickListener(final OnSweetClickListener listener) {
        super.setCancelClickListener(wrap(listener));
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(final OnSweetClickListener listener) {
        super.setConfirmClickListener(wrap(listener));
        return this;
    }

    public SweetAlertDialog setNeutralClickListener(final OnSweetClickListener listener) {
        super.setNeutralClickListener(wrap(listener));
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideNeutralIfNeeded();
    }

    @Override
    public void show() {
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.show();
    }

    private void hideNeutralIfNeeded() {
        View neutral = findViewById(cn.pedant.SweetAlert.R.id.neutral_button);
        if (!neutralShown && neutral != null) {
            neutral.setVisibility(View.GONE);
        }
    }

    private cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener wrap(final OnSweetClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog dialog) {
                listener.onClick(SweetAlertDialog.this);
            }
        };
    }
}
