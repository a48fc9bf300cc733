/*
 * Lists saved audio favourites from the LitePal table, newest first, and plays the tapped one.
 * onCreate loads the rows once and converts each into a SongInfo in a parallel list that shares
 * its index with the adapter's rows, then binds the adapter. A tap shows a confirmation dialog,
 * and PlayNumUtil.playAudioCheck then decides whether playback may go ahead. Its play callback
 * starts StarrySky on the whole list and opens PlayDetailActivity.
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
import com.elviza.story.adapter.MyShouCangAdapter;
import com.elviza.story.bean.MySongFacoritesSave;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 音频收藏页面
 */
public class MyShouCangActivity extends FragmentActivity {

    MyShouCangAdapter adapter;
    RecyclerView rc_view;
    TextView title;
    ArrayList<MySongFacoritesSave>mySongSaveList=new ArrayList<>();
    List<SongInfo>list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);

        // LitePal ids increase on insert, so ordering by id descending puts the latest saved
        // favourite at position 0.
        List<MySongFacoritesSave> all = LitePal.order("id desc").find(MySongFacoritesSave.class);
        mySongSaveList.addAll(all);

        // Built from mySongSaveList in the same order, so a clicked position refers to the same
        // favourite in both lists.
        for (MySongFacoritesSave mySongFacoritesSave : mySongSaveList) {
            list.add(mySongFacoritesSave.songInfo());
        }

        rc_view=findViewById(R.id.rc_view);
        title=findViewById(R.id.title);

        rc_view.setAdapter(adapter = new MyShouCangAdapter(this,mySongSaveList));
        Titlebar.initTitleBar(this);
        title.setText("音频收藏");

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(MyShouCangActivity.this, "取消", "确定", "确定要播放" + list.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {

                        PlayNumUtil.playAudioCheck(MyShouCangActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // The whole favourites list becomes the queue, starting at the
                                // tapped position, so the player can step through the other
                                // favourites.
                                StarrySky.with().playMusic(list,position);
                                // The shared queue for the detail screen is replaced rather than
                                // appended to, so it matches what StarrySky was just given.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(list);
                                Intent intent = new Intent(MyShouCangActivity.this, PlayDetailActivity.class);
                                intent.putExtra("songId",list.get(position).getSongId());
                                MainActivity.fromType=0;
                                startActivity(intent);
                            }
                        });


                    }
                });
            }
        });

    }
}
