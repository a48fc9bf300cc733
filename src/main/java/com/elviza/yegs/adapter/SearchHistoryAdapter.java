/*
 * Shows each search-history string as the text of one item_search_history row, in the order of the
 * list passed to the constructor.
 */
package com.elviza.yegs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elviza.yegs.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter( List<String> list) {
        super(R.layout.item_search_history, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
