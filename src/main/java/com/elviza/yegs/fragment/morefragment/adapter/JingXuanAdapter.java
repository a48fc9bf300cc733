/*
 * List adapter for featured albums, which inflates item_jing_xuan for each StroyMoreBean. convert
 * fills in the count, subtitle, name and cover. Tapping a row passes the album to
 * MoreStoryListActivity through its static stroyHomeBean field, then starts the activity with no
 * extras.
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

/**
 * 精选列表adapter
 */
public class JingXuanAdapter extends BaseQuickAdapter<StroyMoreBean, BaseViewHolder> {
    Activity activity;

    public JingXuanAdapter(Activity activity, List<StroyMoreBean> data) {
        super(R.layout.item_jing_xuan, data);
        this.activity = activity;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the list given to the constructor, which is the same list passed to
                // super above.
                MoreStoryListActivity.stroyHomeBean = data.get(position);
                activity.startActivity(new Intent(activity, MoreStoryListActivity.class));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, StroyMoreBean bean) {
        // Has no 包含 prefix, so an album number of 5 shows as 5个故事.
        holder.setText(R.id.tv_num, bean.getAlbumNum() + "个故事");
        holder.setText(R.id.tv_desc, bean.getAlbumSubTitle());
        holder.setText(R.id.tv_title, bean.getAlbumName());
        ImageView view = holder.getView(R.id.iv_image);
        // Loads the cover with the stored activity as the image loader's context.
        GlideUtils.loadImageView(activity, bean.getAlbumCover(), view);
    }
}
