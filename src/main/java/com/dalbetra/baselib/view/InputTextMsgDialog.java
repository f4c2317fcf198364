/*
 * Shows a full-width input bar docked at the bottom with the keyboard raised. Text is handed to
 * the listener when the send button or the keyboard's send action is used. Both paths run send,
 * which trims the text, rejects empty text with a toast, then calls back, clears the box, hides
 * the keyboard and dismisses. The Activity is used only to get the input method service.
 */
package com.dalbetra.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dalbetra.baselib.R;

/**
 * A comment box at the bottom of the screen; send hands the typed text to the listener.
 */
public class InputTextMsgDialog extends Dialog {
    private Context mContext;
    private Activity mActivity;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, Activity activity) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mActivity = activity;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_text_msg, null);
        setContentView(view);
        EditText etInput = view.findViewById(R.id.et_input_message);
        view.findViewById(R.id.tv_send).setOnClickListener(v -> send(etInput));
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the send action; other actions return false so the keyboard
            // handles them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send(etInput);
                return true;
            }
            return false;
        });

        getWindow().setGravity(Gravity.BOTTOM);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void send(EditText etInput) {
        // Trimming first means text made only of spaces counts as empty; for example, "  " gives
        // the toast and no callback.
        String msg = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, "请输入文字", Toast.LENGTH_SHORT).show();
            return;
        }
        mOnTextSendListener.onTextSend(msg);
        etInput.setText("");
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        dismiss();
    }
}
