/*
 * Binds each MySongInfo to one item_baobaoting_story row. The cover loads through GlideUtils, and
 * the duration, title and artist fill the text views.
 */
package com.elviza.yegs.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.yegs.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class BaoBaoTingStoryAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {
    public BaoBaoTingStoryAdapter(List<MySongInfo> list) {
        super(R.layout.item_baobaoting_story, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // mContext is the context held by the base adapter; the cover is the only field loaded
        // asynchronously.
        GlideUtils.loadRadioImageView(mContext, item.songCover, iv_img);
        helper.setText(R.id.tv_time, item.duration);
        helper.setText(R.id.tv_title, item.songName);
        helper.setText(R.id.tv_type, item.artist);
    }
}
