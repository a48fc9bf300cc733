/*
 * Binds each SongInfo row to its cover image and title, and marks the row whose song id equals the
 * stored play id with a red title and a visible play tag. The owner changes that id through
 * setPlayId, which does not redraw by itself, so a notify call must follow for the new highlight
 * to show.
 */
package com.elviza.yegs.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.UiUtil;
import com.lzx.starrysky.SongInfo;
import com.elviza.yegs.R;

import java.util.List;

public class StoryListAdapter extends BaseQuickAdapter<SongInfo, BaseViewHolder> {
    String id ;
    public void setPlayId(String id){
        this.id = id ;
    }
    Activity activity ;
    public StoryListAdapter(Activity activity,String id,@Nullable List<SongInfo> data) {
        super(R.layout.item_story_dialog_item, data);
        this.activity = activity ;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, SongInfo item) {
        helper.setText(R.id.tv_title,item.getSongName());
        TextView tv_title = helper.getView(R.id.tv_title);
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageView iv_play_tag = helper.getView(R.id.iv_play_tag);
        GlideUtils.loadImageView(activity,item.getSongCover(),iv_img);
        // The stored id must be non-null here because equals is called on it. Both branches set
        // visibility and color because a recycled view still carries the previous row's state.
        if(id.equals(item.getSongId())){
            iv_play_tag.setVisibility(View.VISIBLE);
            tv_title.setTextColor(UiUtil.getColor(R.color.red));
        }else{
            iv_play_tag.setVisibility(View.GONE);
            tv_title.setTextColor(UiUtil.getColor(R.color.color_7a7a75));
        }
    }
}
