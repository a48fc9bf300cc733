/*
 * Binds one category's horizontal strip of stories with cover and title, and hides the trailing
 * spacer on the last item so the strip ends without an extra gap.
 */
package com.elviza.yegs.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.yegs.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class StoryTypeChildAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {
    public StoryTypeChildAdapter(List<MySongInfo> list) {
        super(R.layout.item_story_child_type, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(mContext, item.songCover, iv_img);
        helper.setText(R.id.tv_title, item.songName);
        // 最后一项隐藏间隔
        helper.setGone(R.id.space, helper.getAdapterPosition() == getData().size() - 1);
    }
}
