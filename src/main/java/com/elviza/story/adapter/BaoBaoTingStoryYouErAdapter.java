/*
 * Fills the same item_baobaoting_story row layout as the song adapter, but from
 * BaoBaoGuShiBean.ItemsBean entries read through getters, placing the image URL, size, title and
 * tag into the cover and three text slots.
 */
package com.elviza.story.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.story.R;
import com.elviza.story.bean.BaoBaoGuShiBean;

import java.util.List;

public class BaoBaoTingStoryYouErAdapter extends BaseQuickAdapter<BaoBaoGuShiBean.ItemsBean, BaseViewHolder> {
    public BaoBaoTingStoryYouErAdapter(List<BaoBaoGuShiBean.ItemsBean> list) {
        super(R.layout.item_baobaoting_story, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, BaoBaoGuShiBean.ItemsBean item) {
        ImageView iv_img =helper.getView(R.id.iv_img);

        GlideUtils.loadRadioImageView(mContext,item.getImg_url(),iv_img);
        helper.setText(R.id.tv_time, item.getSize());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_type, item.getTag());

        // Passing false sets iv_time to gone, so the icon is hidden in these rows while tv_time
        // shows the item's size.
        helper.setGone(R.id.iv_time,false);

    }
}
