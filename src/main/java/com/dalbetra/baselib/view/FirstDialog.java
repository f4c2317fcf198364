/*
 * Builds a first-run dialog from dialog_first that cannot be cancelled, and forwards its four taps
 * to one listener. Agree and not agree dismiss the dialog before calling back. The two document
 * links call back and leave it open, so the caller can show the agreement and come back to the
 * same dialog. After setContentView, the width is set to 80% of the screen.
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
 * Asks on first run for agreement to the user agreement and the privacy policy.
 */
public class FirstDialog extends Dialog {
    private Context mContext;
    private OnDialogListener onDialogListener;

    public FirstDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    public interface OnDialogListener {
        void onNotAgree();

        void onAgree();

        void onUserAgreement();

        void onPrivacy();
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_first, null);
        setContentView(view);
        // Only agree or not agree closes it
        setCancelable(false);
        // Each tap calls the listener without a null check, so setOnDialogListener is expected to
        // have been called before show.
        view.findViewById(R.id.tv_not_agree).setOnClickListener(v -> {
            dismiss();
            onDialogListener.onNotAgree();
        });
        view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            dismiss();
            onDialogListener.onAgree();
        });
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(v -> onDialogListener.onUserAgreement());
        view.findViewById(R.id.tv_privacy).setOnClickListener(v -> onDialogListener.onPrivacy());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives 1080 * 8 / 10 = 864 px; integer division rounds
        // down.
        params.width = display.widthPixels * 8 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
