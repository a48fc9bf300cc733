/*
 * Banner adapter for StroyMoreBean albums, used by JingXuanFragment. Each page shows the cover
 * with corner radius 8, the album name, the subtitle and the story count. A tap passes the clicked
 * album to MoreStoryListActivity through its static stroyHomeBean field, then starts that
 * activity. The field must be set before the start call.
 */
package com.elviza.story.fragment.morefragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.util.GlideUtils;
import com.elviza.story.R;
import com.elviza.story.activity.MoreStoryListActivity;
import com.elviza.story.bean.StroyMoreBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class ImageTitleAdapter extends BannerAdapter<StroyMoreBean, ImageTitleAdapter.ImageTitleHolder> {


    public ImageTitleAdapter(Activity activity,List<StroyMoreBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        // position indexes into mDatas, the same list given to super.
        this.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The bean travels through a static field rather than Intent extras. The target
                // activity therefore reads whatever was assigned last.
                MoreStoryListActivity.stroyHomeBean = mDatas.get(position);
                activity.startActivity(new Intent(activity,MoreStoryListActivity.class));
            }
        });

    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, StroyMoreBean data, int position, int size) {
        //设置数据
        GlideUtils.loadRadioImageView(holder.imageView.getContext(),data.getAlbumCover(),holder.imageView,8);
        holder.title.setText(data.getAlbumName());
        holder.bannerTitle2.setText(data.getAlbumSubTitle());
        // For example, an albumNum of 12 displays as 包含12个故事.
        holder.tv_num.setText("包含"+data.getAlbumNum()+"个故事");
    }

    public static class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView bannerTitle2;
        public TextView tv_num;

        public ImageTitleHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            title = view.findViewById(R.id.bannerTitle);
            bannerTitle2 = view.findViewById(R.id.bannerTitle2);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }
}
