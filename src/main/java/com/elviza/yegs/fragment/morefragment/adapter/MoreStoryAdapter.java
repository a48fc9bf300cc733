/*
 * List adapter for one category of story albums, which inflates item_other_story for each
 * StroyMoreBean. Each row shows the cover, introduction, name and a prefixed story count. Tapping
 * a row sets MoreStoryListActivity.stroyHomeBean to that album, then opens the activity.
 */
package com.elviza.yegs.fragment.morefragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.MoreStoryListActivity;
import com.elviza.story.bean.StroyMoreBean;

import java.util.List;

public class MoreStoryAdapter extends BaseQuickAdapter<StroyMoreBean, BaseViewHolder> {
    Activity activity;

    public MoreStoryAdapter(Activity activity, List<StroyMoreBean> data) {
        super(R.layout.item_other_story, data);
        this.activity = activity;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The album travels through the static field because the intent below has no
                // extras.
                MoreStoryListActivity.stroyHomeBean = data.get(position);
                activity.startActivity(new Intent(activity, MoreStoryListActivity.class));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, StroyMoreBean bean) {
        ImageView view = holder.getView(R.id.iv_image);
        GlideUtils.loadImageView(activity, bean.getAlbumCover(), view);
        // Shows the album introduction here, unlike JingXuanAdapter, which shows the subtitle.
        holder.setText(R.id.tv_desc, bean.getAlbumIntroduction());
        holder.setText(R.id.tv_title, bean.getAlbumName());
        // For example, an album number of 8 displays as 包含8个故事.
        holder.setText(R.id.tv_num, "包含" + bean.getAlbumNum() + "个故事");
    }
}
