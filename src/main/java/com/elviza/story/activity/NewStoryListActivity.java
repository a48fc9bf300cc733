/*
 * Shows one of four built-in story collections, chosen by the intent's type extra, and plays the
 * tapped story. onCreate fills mySongInfoList from the matching AudioDataUtil method and sets the
 * heading, then binds the adapter to that list. A tap asks for confirmation, and
 * PlayNumUtil.playAudioCheck gates playback. The play callback converts the list to SongInfo
 * objects for StarrySky and for PlayDetailActivity's shared queue, then opens that screen.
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
import com.elviza.story.adapter.BaoBaoTingStoryAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.AudioDataUtil;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

public class NewStoryListActivity extends FragmentActivity {

    RecyclerView rc_view;
    BaoBaoTingStoryAdapter adapter;
    TextView tv_title;
    List<MySongInfo>mySongInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_story_list1);
        Titlebar.initTitleBar(this);
        mySongInfoList=new ArrayList<>();
        // Defaults to 0, so a launch without the extra shows the first collection.
        int fromType=getIntent().getIntExtra("type",0);
        tv_title=findViewById(R.id.tv_title);
        rc_view=findViewById(R.id.rc_view);

        // Only 0 to 3 are handled. Any other value leaves the list empty and keeps the heading the
        // layout gives it.
        switch (fromType){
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
        // The adapter shares mySongInfoList itself, so click positions index straight into it.
        rc_view.setAdapter(adapter=new BaoBaoTingStoryAdapter(mySongInfoList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                UtilDialog.showWarningDialog(NewStoryListActivity.this, "取消", "确定", "确定要播放" + mySongInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {

                        PlayNumUtil.playAudioCheck(NewStoryListActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // The list is converted twice, once for the player and once for
                                // the shared queue. Both conversions come from the same list, so
                                // position lines up with the tapped row in each.
                                StarrySky.with().playMusic(  AudioDataUtil.getSongInfosConvert(mySongInfoList),position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(   AudioDataUtil.getSongInfosConvert(mySongInfoList));
                                Intent intent = new Intent(NewStoryListActivity.this, PlayDetailActivity.class);
                                // The detail screen gets the story's object id. fromType is set to
                                // 0, as on the favourites screen, unlike the 1 set by
                                // MusicListActivity.
                                intent.putExtra("songId", mySongInfoList.get(position).getObjectId());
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
