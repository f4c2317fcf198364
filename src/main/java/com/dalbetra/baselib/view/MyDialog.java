/*
 * Builds one message dialog from dialog_my in one of three forms, chosen by the DialogType given
 * at construction. onCreate fills the text view, then either swaps it for a prefilled edit box, or
 * hides cancel and its divider and blocks cancelling, before wiring the buttons. Sure always
 * dismisses and then passes onSure either the edited text or the original msg.
 */
package com.dalbetra.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbetra.baselib.R;
import com.dalbetra.baselib.entity.DialogType;

public class MyDialog extends Dialog {
    private Context mContext;
    private String msg;
    private DialogType type;
    private OnDialogListener onDialogListener;

    public MyDialog(Context context, String msg) {
        // Defaults to NORMAL_DIALOG, the form with cancel and sure.
        this(context, msg, DialogType.NORMAL_DIALOG);
    }

    /**
     * EDITTEXT_DIALOG edits msg and hands the edited text to onSure, ONLY_BTN_DIALOG shows msg with
     * the sure button alone; any other type shows msg with cancel and sure.
     */
    public MyDialog(Context context, String msg, DialogType type) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.msg = msg;
        this.type = type;
    }

    public interface OnDialogListener {
        void onSure(String msg);
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_my, null);
        setContentView(view);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        EditText etMsg = view.findViewById(R.id.et_msg);
        tvMsg.setText(msg);
        if (type == DialogType.EDITTEXT_DIALOG) {
            tvMsg.setVisibility(View.GONE);
            etMsg.setVisibility(View.VISIBLE);
            etMsg.setText(msg);
            // Puts the cursor after the prefilled text so typing adds to its end.
            etMsg.setSelection(etMsg.length());
        } else if (type == DialogType.ONLY_BTN_DIALOG) {
            // The only way out is the button
            view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.view_line).setVisibility(View.GONE);
            setCancelable(false);
        }
        // The cancel listener is set even when the button is hidden; in ONLY_BTN_DIALOG it simply
        // cannot be tapped.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            // The text is read when sure is tapped, so edits made since onCreate are included;
            // other types ignore etMsg.
            onDialogListener.onSure(type == DialogType.EDITTEXT_DIALOG ? etMsg.getText().toString() : msg);
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // The same 80% width rule as the other dialogs; for example, 720 px gives 576 px.
        params.width = display.widthPixels * 8 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
