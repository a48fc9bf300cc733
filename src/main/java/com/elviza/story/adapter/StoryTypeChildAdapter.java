/*
 * Binds one category's songs into item_story_child_type cells for StoryTypeAdapter's horizontal
 * strip, each with a cover and a title. The space view shows on the final cell only: with five
 * songs, only adapter position 4 equals size - 1.
 */
package com.elviza.story.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.story.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class StoryTypeChildAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {

    public StoryTypeChildAdapter(List<MySongInfo> list) {
        super(R.layout.item_story_child_type, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {
        ImageView iv_img=helper.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(mContext,item.songCover,iv_img);
        helper.setText(R.id.tv_title, item.songName);

        //只有最后一项显示间隔
        helper.setGone(R.id.space, helper.getAdapterPosition()==getData().size()-1);
    }
}
