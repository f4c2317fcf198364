/*
 * Shows the dialog_sign layout with one button, which only dismisses the dialog and gives the
 * caller no callback. The dialog stays cancelable. After setContentView it is sized to 70% of the
 * screen width with its height wrapped; for example, 1080 px gives 756 px.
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
 * Tells that today's sign-in succeeded.
 */
public class SignDialog extends Dialog {
    private Context mContext;

    public SignDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign, null);
        setContentView(view);
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        params.width = display.widthPixels * 7 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
