/*
 * Builds one 48dp row for each account stored by SpUtils.saveAccount, labelled with the nickname
 * and the phone in full-width parentheses. Tapping a row stores that user as the current one, sets
 * the login state to true and tells the listener, but leaves the dialog open. Only the login
 * button dismisses the dialog, before calling onLogin. The list is read once in onCreate, so
 * accounts saved while the dialog is open are not shown.
 */
package com.dalbetra.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetra.baselib.R;
import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.util.SpUtils;

/**
 * Lists the accounts logged in on this device; a tap makes that account the stored user.
 */
public class SwitchDialog extends Dialog {
    private Context mContext;
    private OnSwitchChange onSwitchChange;

    public SwitchDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    public interface OnSwitchChange {
        void onSwitch(User user);

        void onLogin();
    }

    public void addOnSwitchListener(OnSwitchChange onSwitchChange) {
        this.onSwitchChange = onSwitchChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch, null);
        setContentView(view);
        LinearLayout llAccount = view.findViewById(R.id.ll_account);
        // Converts 48dp to pixels for the current density; for example, density 3 gives 144 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                mContext.getResources().getDisplayMetrics());
        // Rows follow the stored order, newest saved first because saveAccount inserts at index 0;
        // an empty list adds no rows.
        for (User user : SpUtils.getAccount(mContext)) {
            TextView tvAccount = new TextView(mContext);
            tvAccount.setGravity(Gravity.CENTER);
            tvAccount.setTextSize(16);
            tvAccount.setTextColor(mContext.getResources().getColor(R.color.baselib_text));
            tvAccount.setText(user.getNickName() + "（" + user.getPhone() + "）");
            tvAccount.setOnClickListener(v -> {
                // The user and then the login state are saved before onSwitch runs, so the
                // listener already sees both through SpUtils reads.
                SpUtils.saveUserInfo(mContext, user);
                SpUtils.saveLoginState(true, mContext);
                onSwitchChange.onSwitch(user);
            });
            llAccount.addView(tvAccount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        view.findViewById(R.id.tv_login).setOnClickListener(v -> {
            dismiss();
            onSwitchChange.onLogin();
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        params.width = display.widthPixels * 8 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
