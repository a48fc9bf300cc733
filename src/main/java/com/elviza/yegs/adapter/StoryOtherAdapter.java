/*
 * Binds MySongInfo rows in item_video_other with cover, title and artist only, without a duration.
 * Cover images load against the Activity given to the constructor instead of the adapter's own
 * context.
 */
package com.elviza.yegs.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.yegs.R;
import com.elviza.story.bean.MySongInfo;

import java.util.List;

public class StoryOtherAdapter extends BaseQuickAdapter<MySongInfo, BaseViewHolder> {
    /**
     * Context used for image loading; held for as long as the adapter exists.
     */
    Activity activity;

    public StoryOtherAdapter(Activity activity, List<MySongInfo> list) {
        super(R.layout.item_video_other, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfo item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(activity, item.songCover, iv_img);
        helper.setText(R.id.tv_title, item.songName);
        helper.setText(R.id.tv_type, item.artist);
    }
}
