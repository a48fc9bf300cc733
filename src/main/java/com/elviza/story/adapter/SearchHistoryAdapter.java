/*
 * Shows each search history string as one item_search_history row.
 */
package com.elviza.story.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elviza.story.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SearchHistoryAdapter(List<String> history) {
        super(R.layout.item_search_history, history);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string goes into tv_text as it is, so an empty entry gives a blank row.
        helper.setText(R.id.tv_text,item);
    }
}
