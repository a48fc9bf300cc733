/*
 * Binds MySongInfo entries into item_baobaoting_story rows, one per song, filling each row with a
 * cover image, duration, title and artist.
 */
package com.elviza.story.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.story.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class BaoBaoTingStoryAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {
    public BaoBaoTingStoryAdapter(List<MySongInfo> list) {
        super(R.layout.item_baobaoting_story, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {

        // The image view is looked up first so GlideUtils can load the song cover into it; the
        // three text views are then set straight from the song's public fields.
        ImageView iv_img =helper.getView(R.id.iv_img);

        GlideUtils.loadRadioImageView(mContext,item.songCover,iv_img);
        helper.setText(R.id.tv_time, item.duration);
        helper.setText(R.id.tv_title, item.songName);
        helper.setText(R.id.tv_type, item.artist);
    }
}
