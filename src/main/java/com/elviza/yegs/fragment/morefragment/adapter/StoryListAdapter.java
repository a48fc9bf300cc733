/*
 * Lists story tracks, showing each StroyBean's cover, name, artist and duration, while taps act on
 * a parallel SongInfo list. A tap at a position reads songInfoList at the same index to build a
 * confirm dialog. Confirming plays songInfoList from that index, copies it into
 * PlayDetailActivity's shared songList, and opens PlayDetailActivity with that song's id. Both
 * lists must line up index for index. Otherwise a tap names or plays a different track, or runs
 * past the end of songInfoList.
 */
package com.elviza.yegs.fragment.morefragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.LOG;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.PlayDetailActivity;
import com.elviza.story.bean.StroyBean;

import java.util.List;

public class StoryListAdapter extends BaseQuickAdapter<StroyBean, BaseViewHolder> {
    Activity activity;
    List<SongInfo> songInfoList;

    public StoryListAdapter(Activity activity, List<StroyBean> data, List<SongInfo> songInfoList) {
        super(R.layout.item_story_list, data);
        this.activity = activity;
        this.songInfoList = songInfoList;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog text comes from songInfoList rather than from the tapped StroyBean,
                // which is why the two lists must match.
                UtilDialog.showWarningDialog(activity, "取消", "确定",
                        "确定要播放" + songInfoList.get(position).getSongName() + "吗？",
                        new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>  songInfoList " + songInfoList.size());
                                // For example, tapping position 2 starts playback at songInfoList
                                // index 2 with the whole list queued.
                                StarrySky.with().playMusic(songInfoList, position);

                                // The shared list is refilled in place, so the detail screen reads
                                // the same songs that were just given to the player.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songInfoList);

                                Intent intent = new Intent(activity,
                                        PlayDetailActivity.class);
                                // The song id sent to the detail screen is taken from the same
                                // index that playback started at.
                                intent.putExtra("songId",
                                        songInfoList.get(position).getSongId());
                                activity.startActivity(intent);
                            }
                        });
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, StroyBean bean) {
        ImageView view = holder.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(activity, bean.getSongCover(), view);
        holder.setText(R.id.tv_title, bean.getSongName());
        holder.setText(R.id.tv_type, bean.getArtist());
        holder.setText(R.id.tv_time, bean.getDuration());
    }
}
