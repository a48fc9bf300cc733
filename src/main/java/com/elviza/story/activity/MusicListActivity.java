/*
 * Shows one album's audio list and plays the tapped item. The static dataBean, set by the caller,
 * supplies the banner, titles, count and cover, and its id selects a JSON file that dealListFile
 * parses into two parallel lists. The adapter draws rows from list, while clicks index
 * songInfoList, so both must keep the same order and length. On the first three rows a non-VIP
 * user is only asked to confirm; later rows need login and VIP. Playback hands the queue to
 * StarrySky and to PlayDetailActivity's shared song list, then opens that screen.
 */
package com.elviza.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.bean.MusicBean;
import com.elviza.story.bean.YinYueBean;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends FragmentActivity {
    RecyclerView rc_view;
    /**
     * Parsed entries shown by the adapter. Index i here matches index i in songInfoList because
     * dealListFile fills both lists in the same loop.
     */
    List<MusicBean.DataBean.InfoBean.DataBean1> list = new ArrayList<>();
    /**
     * Playback queue built from list. It is handed to StarrySky whole, so the player can move on
     * to neighbouring entries.
     */
    List<SongInfo> songInfoList = new ArrayList<>();

    ImageView iv_banner;
    TextView tv_title;
    TextView tv_title1;
    TextView tv_num;
    View back_btn;
    /**
     * The caller must set this before the activity starts. onCreate reads it at once and would
     * throw if it were null. It is cleared in onPause when the activity is finishing, so each
     * launch needs it set again.
     */
    public static YinYueBean.DataBean.InfoBean.DataBean1 dataBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_music);
        Titlebar.initTitleBar(this);
        rc_view = findViewById(R.id.rc_view);
        iv_banner = findViewById(R.id.iv_banner);
        tv_title = findViewById(R.id.tv_title);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_num = findViewById(R.id.tv_num);
        back_btn=findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GlideUtils.loadImageView(this,dataBean.getBanner(),iv_banner);
        tv_title.setText(dataBean.getName());
        tv_title1.setText(dataBean.getContent());
        tv_num.setText("更新"+dataBean.getCount()+"个音频");


        // Must run before the adapter is created so that list already holds the rows. For an album
        // id of 7 the file read is yinyue/7.json.
        dealListFile("yinyue/"+dataBean.getId()+".json");
        BaseQuickAdapter adapter;
        rc_view.setAdapter(  adapter = new BaseQuickAdapter<MusicBean.DataBean.InfoBean.DataBean1, BaseViewHolder>(R.layout.item_yinyue, list) {
            @Override
            protected void convert(BaseViewHolder helper, MusicBean.DataBean.InfoBean.DataBean1 item) {
                // The badge shows from adapter position 3 onward, matching the click rule that
                // gates those rows behind login and VIP: position 2 shows no badge, position 3
                // shows it.
                helper.setVisible(R.id.jiaobiao,helper.getAdapterPosition()>2);
                // Every row shows the album image rather than an image of its own.
                GlideUtils.loadRadioImageView(MusicListActivity.this, dataBean.getImage(), helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_time, item.getTime_len());

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 2: a VIP plays at once; anyone else gets a confirmation dialog
                // and plays on confirm, with no login check.
                if(position<3){
                    if(UserUtil.isVIP()){
                        StarrySky.with().playMusic(songInfoList, position);
                        // Refilling the shared static list keeps the detail screen's queue
                        // identical to the one StarrySky was just given.
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(songInfoList);
                        Intent intent = new Intent(MusicListActivity.this, PlayDetailActivity.class);
                        // The detail screen receives the string id built in dealListFile; for
                        // example, item id 15 becomes "15".
                        intent.putExtra("songId", songInfoList.get(position).getSongId());
                        MainActivity.fromType = 1;
                        startActivity(intent);

                    }else{
                        UtilDialog.showWarningDialog(MusicListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                StarrySky.with().playMusic(songInfoList, position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songInfoList);
                                Intent intent = new Intent(MusicListActivity.this, PlayDetailActivity.class);
                                intent.putExtra("songId", songInfoList.get(position).getSongId());
                                MainActivity.fromType = 1;
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    // From position 3 on, a logged-out user is offered WeChat login, a logged-in
                    // non-VIP is sent to OpenVipActivity, and only a logged-in VIP plays.
                    if(UserUtil.isLogin()){
                        if(UserUtil.isVIP()){
                            StarrySky.with().playMusic(songInfoList, position);
                            PlayDetailActivity.songList.clear();
                            PlayDetailActivity.songList.addAll(songInfoList);
                            Intent intent = new Intent(MusicListActivity.this, PlayDetailActivity.class);
                            intent.putExtra("songId", songInfoList.get(position).getSongId());
                            MainActivity.fromType = 1;
                            startActivity(intent);
                        }else{
                            UtilDialog.showNoADWarningDialog(MusicListActivity.this, "取消", "去开通", "您需要开通VIP才能播放", true, new OnDialogOnclikListener() {
                                @Override
                                protected void confirm() {
                                    startActivity(new Intent(MusicListActivity.this,OpenVipActivity.class));
                                }
                            });
                        }
                    }else{

                        UtilDialog.showNoADWarningDialog(MusicListActivity.this, "取消", "登录", "请先登录", true, new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                LoginTools.wxLogin(MusicListActivity.this);
                            }
                        });

                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared static bean is released only when the activity is really closing. A screen
        // that is merely paused keeps using it.
        if(isFinishing()){
            dataBean=null;
        }
    }

    /**
     * Replaces both lists with the entries of the named file, read through SimulateNetAPI and
     * parsed with Gson. Clearing first means a repeat call does not append duplicates. The JSON
     * must contain the data, info and data chain; if any level is missing, the getter chain
     * throws.
     */
    public void dealListFile(String filename) {

        list.clear();
        songInfoList.clear();
        MusicBean musicBean= new Gson().fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),filename), MusicBean.class);
        list.addAll(musicBean.getData().getInfo().getData());

        for (MusicBean.DataBean.InfoBean.DataBean1 item : list) {
            SongInfo songInfo = new SongInfo();
            // The numeric id is joined to an empty string to give the string id that StarrySky and
            // the detail screen use.
            songInfo.setSongId(item.getId()+"");
            songInfo.setSongUrl(item.getUrl());
            songInfo.setSongName(item.getTitle());
            //歌手
            songInfo.setArtist("");
            // The cover comes from the static album bean, so dataBean must be set before this
            // method runs.
            songInfo.setSongCover(dataBean.getImage());
            songInfo.setDuration(-1);
            songInfoList.add(songInfo);

        }

    }
}
