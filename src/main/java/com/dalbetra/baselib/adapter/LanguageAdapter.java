/*
 * Binds each LanguageBean to an item_language row: the language name goes into the text view, and
 * the tick view is shown only while the bean is checked.
 */
package com.dalbetra.baselib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbetra.baselib.R;
import com.dalbetra.baselib.entity.LanguageBean;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    public LanguageAdapter() {
        super(R.layout.item_language);
    }

    @Override
    protected void convert(BaseViewHolder holder, LanguageBean item) {
        holder.setText(R.id.tv_language, item.getName());
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so an unchecked row
        // keeps the tick's space and the names stay aligned.
        holder.setVisible(R.id.tv_checked, item.isIcChecked());
    }
}
