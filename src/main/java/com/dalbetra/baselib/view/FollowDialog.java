/*
 * Shows a confirm dialog from dialog_follow. Cancel only dismisses, while sure dismisses and then
 * calls the listener's onSure. The dialog stays cancelable, and cancelling it, like the cancel
 * button, gives no callback. The window is sized to 80% of the screen width with its height
 * wrapped.
 */
package com.dalbetra.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalbetra.baselib.R;

/**
 * Asks before a user is unfollowed.
 */
public class FollowDialog extends Dialog {
    private Context mContext;
    private OnDialogListener onDialogListener;

    public FollowDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    public interface OnDialogListener {
        void onSure();
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_follow, null);
        setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            // Dismissing first means onSure runs while the dialog is already closing, so the
            // caller can go on to another screen.
            onDialogListener.onSure();
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        params.width = display.widthPixels * 8 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
