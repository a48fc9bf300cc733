/*
 * Banner adapter for story albums. Each page shows the album's cover, name, subtitle and a story
 * count. Tapping a page stores the tapped album in the static MoreStoryListActivity.stroyHomeBean
 * and then starts that activity with an intent that carries no extras. The activity therefore
 * receives its album only through that field.
 */
package com.elviza.yegs.fragment.morefragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.MoreStoryListActivity;
import com.elviza.story.bean.StroyMoreBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class ImageTitleAdapter extends BannerAdapter<StroyMoreBean, ImageTitleAdapter.ImageTitleHolder> {

    public ImageTitleAdapter(Activity activity, List<StroyMoreBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The static field has to be assigned before startActivity because the intent
                // carries no data.
                MoreStoryListActivity.stroyHomeBean = mDatas.get(position);
                activity.startActivity(new Intent(activity,
                        MoreStoryListActivity.class));
            }
        });
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, StroyMoreBean data, int position, int size) {
        GlideUtils.loadRadioImageView(holder.imageView.getContext(), data.getAlbumCover(),
                holder.imageView, 8);
        holder.title.setText(data.getAlbumName());
        holder.bannerTitle2.setText(data.getAlbumSubTitle());
        // For example, an album number of 12 displays as 包含12个故事.
        holder.tv_num.setText("包含" + data.getAlbumNum() + "个故事");
    }

    /**
     * Uses the same view ids as the holder in HomeBannerImageAdapter, since both adapters inflate
     * banner_image_title.
     */
    public static class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title, bannerTitle2, tv_num;

        public ImageTitleHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            this.title = view.findViewById(R.id.bannerTitle);
            this.bannerTitle2 = view.findViewById(R.id.bannerTitle2);
            this.tv_num = view.findViewById(R.id.tv_num);
        }

    }
}
