/*
 * Binds MySongInfo entries into item_home_story rows, loading each cover through GlideUtils and
 * setting duration, title and artist. The binding matches BaoBaoTingStoryAdapter; only the row
 * layout differs.
 */
package com.elviza.story.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.story.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class HomeStoryAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {
    public HomeStoryAdapter(List<MySongInfo> list) {
        super(R.layout.item_home_story, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {

        ImageView iv_img =helper.getView(R.id.iv_img);

        GlideUtils.loadRadioImageView(mContext,item.songCover,iv_img);
        helper.setText(R.id.tv_time, item.duration);
        helper.setText(R.id.tv_title, item.songName);
        helper.setText(R.id.tv_type, item.artist);
    }
}
