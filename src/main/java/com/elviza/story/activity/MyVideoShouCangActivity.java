/*
 * Lists saved video favourites from LitePal, newest first, and opens the tapped one in
 * PlayVideoActivity. Rows are loaded once in onCreate. Each is also converted to a MySongInfo in a
 * parallel list that shares its index with the adapter rows. Confirming the dialog pauses
 * StarrySky audio, fills PlayVideoActivity's static list and current video, and passes the URL,
 * cover and title as extras.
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
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.adapter.MyVideoShouCangAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.bean.MyVideoFacoritesSave;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 视频收藏页面
 */
public class MyVideoShouCangActivity extends FragmentActivity {

    MyVideoShouCangAdapter adapter;
    RecyclerView rc_view;
    TextView title;
    ArrayList<MyVideoFacoritesSave>mySongSaveList=new ArrayList<>();
    List<MySongInfo>list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);

        // Descending id puts the latest saved video at position 0, and the converted list below
        // follows the same order.
        List<MyVideoFacoritesSave> all = LitePal.order("id desc").find(MyVideoFacoritesSave.class);
        mySongSaveList.addAll(all);

        for (MyVideoFacoritesSave mySongFacoritesSave : mySongSaveList) {
            list.add(mySongFacoritesSave.songInfo());
        }

        rc_view=findViewById(R.id.rc_view);
        title=findViewById(R.id.title);

        rc_view.setAdapter(adapter = new MyVideoShouCangAdapter(this,mySongSaveList));
        Titlebar.initTitleBar(this);
        title.setText("视频收藏");

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(MyVideoShouCangActivity.this, "取消", "确定", "确定要播放" + list.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // StarrySky audio is paused first so it does not play over the video.
                        StarrySky.with().pauseMusic();
                        // PlayVideoActivity reads its playlist and current item from these static
                        // fields rather than from the intent.
                        PlayVideoActivity.songSaveList.addAll(list);
                        PlayVideoActivity.nowPlayVideo=list.get(position);
                        Intent intent = new Intent(MyVideoShouCangActivity.this, PlayVideoActivity.class);
                        // The extras come from the saved row itself, while nowPlayVideo comes from
                        // the converted list; both read the same position.
                        intent.putExtra("videoUrl",mySongSaveList.get(position).getSongUrl());
                        intent.putExtra("imgUrl",mySongSaveList.get(position).getSongCover());
                        intent.putExtra("title",mySongSaveList.get(position).getSongName());
                        startActivity(intent);

                    }
                });
            }
        });

    }
}
