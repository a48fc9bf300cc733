/*
 * Shows the songs held in the static mSongInfoList under a title taken from the launching intent,
 * and plays the tapped one. A tap asks for confirmation in a dialog and then calls
 * PlayNumUtil.playAudioCheck. Only inside its play() callback is the whole list queued in
 * StarrySky from the tapped index. That callback also copies the list into
 * PlayDetailActivity.songList and opens PlayDetailActivity for that song. The static list is
 * shared state that is cleared only when this screen finishes.
 */
package com.elviza.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.Titlebar;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.adapter.SearchResultAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

public class StoryTypeDetailListActivity extends FragmentActivity {

    RecyclerView rc_view;
    View back_btn;
    TextView tv_title;

    SearchResultAdapter  adapter;

    /**
     * Static, so its contents outlive any single instance. The adapter is given this same
     * reference, so whatever the list holds when onCreate runs is what the screen shows.
     */
    public static  ArrayList<MySongInfo> mSongInfoList =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_type_detail_list);
        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        tv_title=findViewById(R.id.title);
        rc_view = findViewById(R.id.rc_view);
        String title = getIntent().getStringExtra("title");
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText(title);

         adapter = new SearchResultAdapter(this,mSongInfoList);
        rc_view.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        //列表点击播放
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The player needs plain SongInfo objects, so they are rebuilt in the same order
                // on every tap. The position then indexes both lists alike: position 2 is the
                // third MySongInfo and also its SongInfo.
                List<SongInfo> songInfoList = new ArrayList<>();
                for (MySongInfo myinfo : mSongInfoList) {
                    songInfoList.add(myinfo.getSongInfo());
                }
                UtilDialog.showWarningDialog(StoryTypeDetailListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // Nothing is queued or started unless this check calls play().
                        PlayNumUtil.playAudioCheck(StoryTypeDetailListActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // The whole list is queued, not just one song, starting at the
                                // tapped index. PlayDetailActivity.songList is cleared before
                                // addAll so it mirrors this queue instead of growing with each
                                // tap.
                                StarrySky.with().playMusic(songInfoList, position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songInfoList);
                                Intent intent = new Intent(StoryTypeDetailListActivity.this, PlayDetailActivity.class);
                                // The song id comes from the MySongInfo at the same index as the
                                // song being played.
                                intent.putExtra("songId", mSongInfoList.get(position).getObjectId());
                                MainActivity.fromType = 0;
                                startActivity(intent);
                            }
                        });

                    }
                });

            }
        });


    }
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is false when this screen is only covered, for example by the
        // PlayDetailActivity started above, so the list survives a return to it. It is emptied
        // only when closing, and the adapter is told so it never holds rows for removed items.
        if(isFinishing()){
            mSongInfoList.clear();
           adapter.notifyDataSetChanged();
        }
    }
}
