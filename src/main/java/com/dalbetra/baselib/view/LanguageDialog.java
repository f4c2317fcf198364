/*
 * Shows a dialog listing the languages returned by SpUtils.getChooseLanguage and checks the one
 * matching the language passed in. It reports a newly picked language through OnLanguageChange and
 * then closes. onCreate builds the view, fills dataList with check flags, then hands it to the
 * adapter. The click handler edits those same flags in place.
 */
package com.dalbetra.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetra.baselib.R;
import com.dalbetra.baselib.adapter.LanguageAdapter;
import com.dalbetra.baselib.entity.LanguageBean;
import com.dalbetra.baselib.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends Dialog {
    private Context mContext;
    private OnLanguageChange onLanguageChange;
    private List<LanguageBean> dataList = new ArrayList<>();
    private LanguageAdapter adapter;
    private LanguageBean item;

    /**
     * item must be non-null, because initData calls item.getCode(); only its code is compared.
     */
    public LanguageDialog(Context context, LanguageBean item) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.item = item;
    }

    public interface OnLanguageChange {
        void onSwitch(LanguageBean item);
    }

    public void addOnLanguageListener(OnLanguageChange onLanguageChange) {
        this.onLanguageChange = onLanguageChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_language, null);
        setContentView(view);
        RecyclerView rvLanguage = view.findViewById(R.id.rv_language);
        // initData runs before initAdapter so the adapter receives the list with its check flags
        // already set.
        initData();
        initAdapter(rvLanguage);

        // Dialog takes 80% of the screen width and wraps its content vertically
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // Integer arithmetic truncates: a width of 1080 gives 1080 * 8 / 10 = 864 pixels.
        params.width = display.widthPixels * 8 / 10;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void initData() {
        List<LanguageBean> chooseLanguage = SpUtils.getChooseLanguage(mContext);
        dataList.addAll(chooseLanguage);
        // Every entry whose code equals item's code is checked and all others cleared, so a stored
        // list with no match shows nothing checked.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getCode().equals(item.getCode())) {
                dataList.get(i).setIcChecked(true);
            } else {
                dataList.get(i).setIcChecked(false);
            }
        }
    }

    private void initAdapter(RecyclerView recyclerView) {
        adapter = new LanguageAdapter();
        adapter.setList(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Tapping an unchecked row checks it, clears the rest and calls onSwitch once. Tapping the
        // checked row calls nothing. onSwitch throws unless addOnLanguageListener was called
        // first.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < dataList.size(); i++) {
                if (position == i) {
                    if (!dataList.get(i).isIcChecked()) {
                        dataList.get(i).setIcChecked(true);
                        onLanguageChange.onSwitch(dataList.get(i));
                    }
                } else {
                    dataList.get(i).setIcChecked(false);
                }
            }
            // The dialog redraws with the new flags and then closes on every tap.
            this.adapter.notifyDataSetChanged();
            dismiss();
        });
    }
}
