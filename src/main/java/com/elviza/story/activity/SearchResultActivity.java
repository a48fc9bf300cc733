/*
 * Lists the songs from AudioDataUtil.getAllData() whose name contains the "search" extra, and
 * titles the screen with that text. Tapping a row asks for confirmation and passes
 * PlayNumUtil.playAudioCheck. It then plays the filtered list from that row, copies the list into
 * PlayDetailActivity.songList, sets MainActivity.fromType to 0 and opens PlayDetailActivity with
 * the song's id.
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
import com.elviza.story.util.AudioDataUtil;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends FragmentActivity {
    RecyclerView rc_view;
    TextView title;
    View back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        rc_view = findViewById(R.id.rc_view);
        back_btn.setOnClickListener(view -> {
            finish();
        });
        String search = getIntent().getStringExtra("search");
        title.setText(search);
        // Two lists are filled in the same order, so an adapter position indexes straight into
        // searchSongResult.
        ArrayList<MySongInfo> searchResult = new ArrayList<>();
        List<SongInfo> searchSongResult = new ArrayList<>();
        for (MySongInfo mySongInfo : AudioDataUtil.getAllData()) {
            // String.contains is case-sensitive, and an empty search string matches every song.
            if (mySongInfo.getSongName().contains(search)) {
                searchResult.add(mySongInfo);
                searchSongResult.add(mySongInfo.getSongInfo());
            }
        }

        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(this, searchResult);
        rc_view.setAdapter(searchResultAdapter);

        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                UtilDialog.showWarningDialog(SearchResultActivity.this, "取消", "确定", "确定要播放吗？", new OnDialogOnclikListener() {

                    @Override
                    protected void confirm() {


                        PlayNumUtil.playAudioCheck(SearchResultActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {

                                // Playback starts and songList is replaced (cleared, then
                                // refilled) before the detail screen opens, since that screen
                                // looks up the song id in songList.
                                StarrySky.with().playMusic(searchSongResult, position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(searchSongResult);
                                Intent intent = new Intent(SearchResultActivity.this, PlayDetailActivity.class);
                                intent.putExtra("songId", searchSongResult.get(position).getSongId());
                                MainActivity.fromType = 0;

                                startActivity(intent);
                            }
                        });
                    }
                });


            }
        });
    }
}
