/*
 * Lists the songs whose name contains the "search" extra, taken from AudioDataUtil.getAllData(). A
 * tap plays the filtered list from that row, copies the list into PlayDetailActivity.songList and
 * opens the player on that song's id.
 */
package com.elviza.yegs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtefen.basemoudle.util.Titlebar;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.story.adapter.SearchResultAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.AudioDataUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends FragmentActivity {

    View back_btn;
    TextView title;
    RecyclerView rc_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        rc_view = findViewById(R.id.rc_view);
        back_btn.setOnClickListener(v -> finish());
        String name = getIntent().getStringExtra("search");
        title.setText(name);
        ArrayList<MySongInfo> dataList = new ArrayList<>();
        List<SongInfo> list = new ArrayList<>();
        // Fills dataList and list together, so one index points to the same song in both; the
        // adapter position can then index the playback list. The match is a case-sensitive
        // substring test.
        for (MySongInfo bean : AudioDataUtil.getAllData()) {
            if (bean.getSongName().contains(name)) {
                dataList.add(bean);
                list.add(bean.getSongInfo());
            }
        }
        SearchResultAdapter adapter = new SearchResultAdapter(this,dataList);
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Playback starts first. The shared list is then replaced, not appended, so the
                // player screen finds the song in exactly this queue.
                StarrySky.with().playMusic(list,position);
                PlayDetailActivity.songList.clear();
                PlayDetailActivity.songList.addAll(list);
                Intent intent = new Intent(SearchResultActivity.this,PlayDetailActivity.class);
                intent.putExtra("songId",list.get(position).getSongId());
                startActivity(intent);
            }
        });
    }
}
