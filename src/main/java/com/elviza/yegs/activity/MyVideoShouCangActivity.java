/*
 * Lists saved video favourites newest first, reusing the audio-favourites layout, and opens a
 * tapped video after the user confirms. mySongSaveList feeds MyVideoShouCangAdapter. list holds
 * each row's MySongInfo in the same order, so one position indexes both. Confirming pauses any
 * StarrySky audio. It then hands the data to PlayVideoActivity through that class's static fields
 * and the intent extras.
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
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.adapter.MyVideoShouCangAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.bean.MyVideoFacoritesSave;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyVideoShouCangActivity extends FragmentActivity {
    RecyclerView rc_view;
    TextView title;
    ArrayList<MyVideoFacoritesSave> mySongSaveList = new ArrayList<>();
    List<MySongInfo> list =  new ArrayList<>();
    MyVideoShouCangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);
        // Descending id order shows the most recently saved video first.
        List<MyVideoFacoritesSave> songDaoList = LitePal.order("id desc").find(MyVideoFacoritesSave.class);
        mySongSaveList.addAll(songDaoList);
        for (MyVideoFacoritesSave saveSong : mySongSaveList) {
            list.add(saveSong.songInfo());
        }
        rc_view = findViewById(R.id.rc_view);
        title = findViewById(R.id.title);
        rc_view.setAdapter(adapter = new MyVideoShouCangAdapter(MyVideoShouCangActivity.this, mySongSaveList));
        Titlebar.initTitleBar(this);
        title.setText("视频收藏");
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The prompt uses the name from list. This matches the adapter row because both
                // lists come from the same query result.
                UtilDialog.showWarningDialog(MyVideoShouCangActivity.this, "取消", "确定", "确定要播放" + list.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // Audio from the story player is paused so it does not keep playing under
                        // the video.
                        StarrySky.with().pauseMusic();
                        // Appends every favourite to the static songSaveList without clearing it
                        // first. It then marks the tapped entry as nowPlayVideo.
                        PlayVideoActivity.songSaveList.addAll(list);
                        PlayVideoActivity.nowPlayVideo = list.get(position);
                        Intent intent = new Intent(MyVideoShouCangActivity.this, PlayVideoActivity.class);
                        // URL, cover and title come from the saved row at the same position, not
                        // from the converted MySongInfo.
                        intent.putExtra("videoUrl", mySongSaveList.get(position).getSongUrl());
                        intent.putExtra("imgUrl",mySongSaveList.get(position).getSongCover());
                        intent.putExtra("title", mySongSaveList.get(position).getSongName());
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
