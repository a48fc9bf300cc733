/*
 * Banner adapter for songs. Each page shows the song's cover, name and artist, and hides the count
 * view that the shared layout offers. A tap opens a confirm dialog. Confirming plays the whole
 * list from the tapped index through StarrySky, copies the list into PlayDetailActivity's shared
 * songList, and opens PlayDetailActivity with that song's id.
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

import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.PlayDetailActivity;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeBannerImageAdapter extends BannerAdapter<SongInfo, HomeBannerImageAdapter.ImageTitleHolder> {

    public HomeBannerImageAdapter(Activity activity, List<SongInfo> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        // The click handler captures mDatas from the constructor, so position indexes the same
        // list that was handed to the banner.
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                UtilDialog.showWarningDialog(activity, "取消", "确定",
                        "确定要播放" + mDatas.get(position).getSongName()+"吗？",
                        new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                // The whole list is passed together with the tapped index, so
                                // playback has the neighbouring songs as well as the tapped one.
                                StarrySky.with().playMusic(mDatas, position);

                                // The shared static list is cleared and refilled in place instead
                                // of reassigned, so every holder of that list object sees the new
                                // songs.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(mDatas);

                                Intent intent = new Intent(activity,
                                        PlayDetailActivity.class);
                                // The detail screen gets the tapped song's id. The song list
                                // itself arrives through the static field set above.
                                intent.putExtra("songId",
                                        mDatas.get(position).getSongId());
                                activity.startActivity(intent);
                            }
                        });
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
    public void onBindView(ImageTitleHolder holder, SongInfo data, int position, int size) {
        GlideUtils.loadRadioImageView(holder.imageView.getContext(), data.getSongCover(),
                holder.imageView, 8);
        holder.title.setText(data.getSongName());
        holder.bannerTitle2.setText(data.getArtist());
        // banner_image_title is also used by ImageTitleAdapter, where tv_num shows a story count.
        // Songs have no count, so the view is hidden.
        holder.tv_num.setVisibility(View.GONE);
    }

    /**
     * Holds the four views looked up once per inflated page, so binding avoids repeated
     * findViewById calls.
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
