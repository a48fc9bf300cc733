// Stand-in for zhy's TagFlowLayout: a FlowLayout filled from a TagAdapter, with tag clicks.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's TagFlowLayout, tags are added directly as children with no TagView wrapper,
 * and no tag can be selected.
 */
public class TagFlowLayout extends FlowLayout {
    @SuppressWarnings("rawtypes")
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.onDataChanged = this::changeAdapter;
        changeAdapter();
    }

    @SuppressWarnings("rawtypes")
    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> mOnTagClickListener.onTagClick(v, position, this));
            addView(tag);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
