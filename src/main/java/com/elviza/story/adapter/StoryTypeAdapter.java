/*
 * Shows story categories as rows, each with a header that opens a full list for that category and
 * a horizontal strip of its songs. Tapping a song in the strip opens a confirmation dialog, then
 * goes through PlayNumUtil.playAudioCheck. When the check's play callback runs, the whole category
 * is queued in StarrySky from the tapped position and PlayDetailActivity opens. Song lists reach
 * the other screens through static lists on StoryTypeDetailListActivity and PlayDetailActivity;
 * the intents carry only the title or the song id.
 */
package com.elviza.story.adapter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.activity.StoryTypeDetailListActivity;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.bean.MySongInfoType;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 *故事分类
 */
public class StoryTypeAdapter extends BaseQuickAdapter<MySongInfoType, BaseViewHolder> {
    /**
     * Used as the host for the confirmation dialog and the play check, which take this activity
     * rather than mContext.
     */
    FragmentActivity activity;
    public StoryTypeAdapter(FragmentActivity activity, List<MySongInfoType> list) {
        super(R.layout.item_story_type, list);
        this.activity=activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, MySongInfoType item) {
        helper.setText(R.id.tv_type,item.typeName);
        // The header click appends this category's songs to the static list that
        // StoryTypeDetailListActivity reads, then starts that screen with the category name as its
        // title extra.
        helper.getView(R.id.rl_go).setOnClickListener(v -> {

            StoryTypeDetailListActivity.mSongInfoList.addAll(item.mySongInfoList);
            Intent intent=new Intent(mContext, StoryTypeDetailListActivity.class);
            intent.putExtra("title",item.typeName);
            mContext.startActivity(intent);

        });
        // A new layout manager and child adapter are built on every bind, so a recycled row always
        // shows the songs of the category it is now bound to.
        RecyclerView rc_child_view=helper.getView(R.id.rc_child_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_child_view.setLayoutManager(manager);
        StoryTypeChildAdapter bookAdapter=new StoryTypeChildAdapter(item.mySongInfoList);
        rc_child_view.setAdapter(bookAdapter);

        bookAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Converts each MySongInfo to a StarrySky SongInfo in the same order, so the
                // tapped position points to the same song in both songList and mySongInfoList.
                List<SongInfo> songList = new ArrayList<>();
                for (MySongInfo song : item.mySongInfoList) {
                    songList.add(song.getSongInfo());
                }
                // The prompt names the tapped song; tapping the third cover (position 2) gives the
                // name from songList.get(2).
                UtilDialog.showWarningDialog(StoryTypeAdapter.this.activity,"取消","确定","确定要播放"+songList.get(position).getSongName()+"吗？",new OnDialogOnclikListener(){
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playAudioCheck(StoryTypeAdapter.this.activity, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // Playback starts on the whole category at the tapped index, so
                                // the player can go on to the following songs.
                                // PlayDetailActivity's static list is then cleared and refilled
                                // with the same list before that screen starts.
                                StarrySky.with().playMusic(songList, position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songList);
                                Intent intent = new Intent(LitePalApplication.getContext(), PlayDetailActivity.class);
                                // The tapped song's objectId is sent as the songId extra, and
                                // fromType is set to 0 before the activity starts.
                                intent.putExtra("songId", item.mySongInfoList.get(position).getObjectId());
                                MainActivity.fromType=0;
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });

            }
        });
    }
}
