/*
 * Shows the songs in the static mSongInfoList, which the caller fills before starting this screen,
 * under the "title" extra. A tap asks for confirmation, then plays the whole list from that row,
 * copies it into PlayDetailActivity.songList and opens the player. The static list is emptied when
 * the screen finishes, so each visit needs a fresh fill.
 */
package com.elviza.yegs.activity;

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
import com.elviza.yegs.R;
import com.elviza.story.adapter.SearchResultAdapter;
import com.elviza.story.bean.MySongInfo;

import java.util.ArrayList;
import java.util.List;

public class StoryTypeDetailListActivity extends FragmentActivity {

    View back_btn;
    TextView tv_title;
    RecyclerView rc_view;
    SearchResultAdapter adapter;
    /**
     * Shared and static: the adapter reads this same list, so callers fill it before they start
     * the activity.
     */
    public static ArrayList<MySongInfo> mSongInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_type_detail_list);
        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        tv_title = findViewById(R.id.title);
        rc_view = findViewById(R.id.rc_view);

        String title = getIntent().getStringExtra("title");

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(title);

        adapter = new SearchResultAdapter(this, mSongInfoList);
        rc_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Built at tap time in the same order as mSongInfoList, so the tapped position
                // picks the same song in both lists.
                List<SongInfo> songInfoList = new ArrayList<>();
                for (MySongInfo songInfo : mSongInfoList) {
                    songInfoList.add(songInfo.getSongInfo());
                }
                UtilDialog.showWarningDialog(StoryTypeDetailListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        StarrySky.with().playMusic(songInfoList, position);
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(songInfoList);
                        Intent intent = new Intent(StoryTypeDetailListActivity.this, PlayDetailActivity.class);
                        // Sends MySongInfo's objectId, and PlayDetailActivity compares it with
                        // SongInfo.getSongId(), so the two ids must be the same value.
                        intent.putExtra("songId", mSongInfoList.get(position).getObjectId());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the list only when the screen is closing for good. Pausing to show the player
        // screen leaves the list in place for the return trip.
        if (isFinishing()) {
            mSongInfoList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
