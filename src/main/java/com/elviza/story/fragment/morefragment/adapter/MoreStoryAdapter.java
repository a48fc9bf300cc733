/*
 * List adapter for a category's albums using the item_other_story layout, used by
 * OtherStoryFragment. Each row shows the cover, introduction, name and story count. A tap stores
 * the row's bean in MoreStoryListActivity.stroyHomeBean and opens that activity.
 */
package com.elviza.story.fragment.morefragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.story.R;
import com.elviza.story.activity.MoreStoryListActivity;
import com.elviza.story.bean.StroyMoreBean;

import java.util.List;

public class MoreStoryAdapter extends BaseQuickAdapter<StroyMoreBean, BaseViewHolder> {

    Activity activity;
    public MoreStoryAdapter(Activity activity,List<StroyMoreBean> list) {
        super(R.layout.item_other_story,list);
        this.activity= activity;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The static field must be set before startActivity, because the new screen reads
                // it from there.
                MoreStoryListActivity.stroyHomeBean = list.get(position);
                activity.startActivity(new Intent(activity,MoreStoryListActivity.class));

            }
        });
    }

    protected void convert(BaseViewHolder helper, StroyMoreBean item){
        ImageView imageView =helper.getView(R.id.iv_image);
        GlideUtils.loadImageView(activity,item.getAlbumCover(),imageView);
        // This row shows the album introduction, while JingXuanAdapter shows the subtitle.
        helper.setText(R.id.tv_desc,item.getAlbumIntroduction());
        helper.setText(R.id.tv_title,item.getAlbumName());
        // For example, an albumNum of 5 shows as 包含5个故事.
        helper.setText(R.id.tv_num,"包含"+item.getAlbumNum()+"个故事");

    }





}
