/*
 * List adapter for featured albums using the item_jing_xuan layout. convert fills the count,
 * subtitle, title and cover for each row. A tap passes the row's bean to MoreStoryListActivity
 * through its static stroyHomeBean field, then opens that activity.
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

public class JingXuanAdapter extends BaseQuickAdapter<StroyMoreBean, BaseViewHolder>{
    Activity activity;
    public JingXuanAdapter(Activity activity, List<StroyMoreBean> list) {
        super(R.layout.item_jing_xuan,list);
        this.activity = activity;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // list is the constructor argument, so position lines up with it only while the
                // adapter keeps showing that same list.
                MoreStoryListActivity.stroyHomeBean = list.get(position);
                activity.startActivity(new Intent(activity,MoreStoryListActivity.class));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, StroyMoreBean item){
        // Unlike the banner, the count here has no 包含 prefix. For example, 12 shows as 12个故事.
        helper.setText(R.id.tv_num,item.getAlbumNum()+"个故事");
        helper.setText(R.id.tv_desc,item.getAlbumSubTitle());
        helper.setText(R.id.tv_title,item.getAlbumName());
        ImageView imageView =helper.getView(R.id.iv_image);
        // The cover loads without the rounded-corner radius the banner uses.
        GlideUtils.loadImageView(activity,item.getAlbumCover(),imageView);

    }

}
