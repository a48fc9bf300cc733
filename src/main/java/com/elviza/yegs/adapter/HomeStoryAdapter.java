/*
 * Binds each MySongInfo to one item_home_story row with cover, duration, title and artist, the
 * same way as BaoBaoTingStoryAdapter but with its own layout.
 */
package com.elviza.yegs.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.yegs.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class HomeStoryAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {
    public HomeStoryAdapter(List<MySongInfo> list) {
        super(R.layout.item_home_story, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // Each view is looked up by id inside the row being bound, so recycled rows get
        // overwritten with this item's values.
        GlideUtils.loadRadioImageView(mContext, item.songCover, iv_img);
        helper.setText(R.id.tv_time, item.duration);
        helper.setText(R.id.tv_title, item.songName);
        helper.setText(R.id.tv_type, item.artist);
    }
}
