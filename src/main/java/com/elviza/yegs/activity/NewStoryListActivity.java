/*
 * Shows one of four built-in story collections, chosen by the int extra "type". Each collection is
 * loaded from AudioDataUtil with a matching title. Confirming a tapped item converts the
 * MySongInfo list to SongInfo with getSongInfosConvert and starts playback at the tapped position.
 * It also fills PlayDetailActivity.songList from the same conversion and opens the detail screen.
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
import com.elviza.yegs.adapter.BaoBaoTingStoryAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.AudioDataUtil;

import java.util.ArrayList;
import java.util.List;

public class NewStoryListActivity extends FragmentActivity {
    TextView tv_title;
    RecyclerView rc_view;
    BaoBaoTingStoryAdapter adapter;
    List<MySongInfo> mySongInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_story_list);
        Titlebar.initTitleBar(this);
        mySongInfoList = new ArrayList<>();
        // If the extra is missing, type is 0, which selects the bedtime collection.
        int type = getIntent().getIntExtra("type", 0);
        tv_title = findViewById(R.id.tv_title);
        rc_view = findViewById(R.id.rc_view);
        // A type outside 0–3 matches no case. The list then stays empty and the title keeps its
        // layout value.
        switch (type) {
            case 0:
                mySongInfoList.addAll(AudioDataUtil.getHuaHuaData());
                tv_title.setText("睡前故事");
                break;
            case 1:
                mySongInfoList.addAll(AudioDataUtil.getJingDianData());
                tv_title.setText("经典故事");
                break;
            case 2:
                mySongInfoList.addAll(AudioDataUtil.getGeLinData());
                tv_title.setText("格林故事");
                break;
            case 3:
                mySongInfoList.addAll(AudioDataUtil.getDongWuData());
                tv_title.setText("动物故事");
                break;
        }
        // The adapter shares mySongInfoList, so an item position indexes this list directly.
        rc_view.setAdapter(adapter = new BaoBaoTingStoryAdapter(mySongInfoList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(NewStoryListActivity.this, "取消", "确定", "确定要播放" + mySongInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // The conversion keeps the input order, so position selects the tapped
                        // story in the player queue.
                        StarrySky.with().playMusic(AudioDataUtil.getSongInfosConvert(mySongInfoList), position);
                        // Cleared before addAll, so the detail screen sees only this collection
                        // and nothing from an earlier launch.
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(AudioDataUtil.getSongInfosConvert(mySongInfoList));
                        Intent intent = new Intent(NewStoryListActivity.this, PlayDetailActivity.class);
                        // This screen passes the item's objectId as songId, where the other lists
                        // pass getSongId.
                        intent.putExtra("songId", mySongInfoList.get(position).getObjectId());
                        startActivity(intent);
                    }
                });

            }
        });
    }
}
