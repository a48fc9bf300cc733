/*
 * Banner adapter for SongInfo items. Each page shows the cover with corner radius 8, the song name
 * and the artist. A tap first shows a confirmation dialog, then runs PlayNumUtil's play check.
 * When that check calls back, playback of the whole list starts at the tapped position. The list
 * is also copied into the static PlayDetailActivity.songList, and the detail screen opens with the
 * song id.
 */
package com.elviza.story.fragment.morefragment.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.util.PlayNumUtil;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeBannerImageAdapter extends BannerAdapter<SongInfo, HomeBannerImageAdapter.ImageTitleHolder> {

    public HomeBannerImageAdapter(FragmentActivity activity,List<SongInfo> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        // mDatas is the same list passed to super, so the position the banner reports indexes into
        // it directly.
        this.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, final int position) {

                // The dialog message puts the tapped song's name into a question. confirm runs
                // only when the user taps the confirm button.
                UtilDialog.showWarningDialog(activity, "取消", "确定", "确定要播放"+mDatas.get(position).getSongName()+"吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // play() is the callback handed to PlayNumUtil.playAudioCheck. The
                        // playback steps below run only if that check calls it.
                        PlayNumUtil.playAudioCheck(activity, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // Playback is queued over the whole list, starting at the tapped
                                // item.
                                StarrySky.with().playMusic(mDatas, position);
                                // The shared static songList is cleared before it is refilled, so
                                // the detail screen sees exactly this list with no leftover or
                                // duplicate songs.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(mDatas);
                                Intent intent = new Intent(activity, PlayDetailActivity.class);
                                intent.putExtra("songId",mDatas.get(position).getSongId());
                                // fromType is set to 0 here, while StoryListAdapter sets it to 1.
                                // It is assigned before the activity starts.
                                MainActivity.fromType = 0;
                                activity.startActivity(intent);
                            }
                        });

                    }
                });

            }
        });

    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, SongInfo data, int position, int size) {
        //设置数据
        GlideUtils.loadRadioImageView(holder.imageView.getContext(),data.getSongCover(),holder.imageView,8);
        holder.title.setText(data.getSongName());
        holder.bannerTitle2.setText(data.getArtist());
        // The banner_image_title layout is shared with ImageTitleAdapter, which fills tv_num with
        // a story count. Song pages have no count, so the view is hidden.
        holder.tv_num.setVisibility(View.GONE);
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
