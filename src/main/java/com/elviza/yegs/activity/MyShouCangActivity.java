/*
 * Lists saved audio favourites from LitePal and plays the tapped one after the user confirms.
 * mySongSaveList feeds the adapter. list holds the SongInfo converted from each saved row in the
 * same order, so one adapter position indexes both lists. Confirming starts the whole favourites
 * list at that position, copies it into PlayDetailActivity.songList, and opens the detail screen.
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
import com.elviza.story.adapter.MyShouCangAdapter;
import com.elviza.story.bean.MySongFacoritesSave;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyShouCangActivity  extends FragmentActivity {
    RecyclerView rc_view;
    TextView title;
    ArrayList<MySongFacoritesSave> mySongSaveList = new ArrayList<>();
    List<SongInfo> list =  new ArrayList<>();
    MyShouCangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);
        // Ordering by "id desc" puts the most recently inserted favourites first. The adapter rows
        // and the queue both follow this order.
        List<MySongFacoritesSave> songDaoList = LitePal.order("id desc").find(MySongFacoritesSave.class);
        mySongSaveList.addAll(songDaoList);
        for (MySongFacoritesSave saveSong : mySongSaveList) {
            // One SongInfo per saved row, appended in the same order, so list and mySongSaveList
            // always have equal size.
            list.add(saveSong.songInfo());
        }
        rc_view = findViewById(R.id.rc_view);
        title = findViewById(R.id.title);
        rc_view.setAdapter(adapter = new MyShouCangAdapter(MyShouCangActivity.this, mySongSaveList));
        Titlebar.initTitleBar(this);
        title.setText("音频收藏");
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(MyShouCangActivity.this, "取消", "确定", "确定要播放" + list.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // The queue holds every favourite, so moving to the next or previous track
                        // in the player walks through the favourites.
                        StarrySky.with().playMusic(list, position);
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(list);
                        Intent intent = new Intent(MyShouCangActivity.this, PlayDetailActivity.class);
                        // The tapped song's id tells the detail screen which entry of songList to
                        // show.
                        intent.putExtra("songId", list.get(position).getSongId());
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
