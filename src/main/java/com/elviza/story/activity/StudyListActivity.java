/*
 * Lists the videos of one study group, which is taken from the static dataBean that
 * StudyGroupActivity sets before launching it. onCreate fills the header from dataBean, then loads
 * "gushixuexi/<id>.json" into list. It also builds a parallel songInfoList that the click handler
 * indexes by position. A tap decides whether to play, ask for confirmation, require login or offer
 * VIP, based on the group name, the position, login state and VIP state. Playback pauses StarrySky
 * audio and passes the list and the current item to PlayVideoActivity through its static fields,
 * with url, cover and title as extras. dataBean is cleared only when this screen finishes.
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
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.bean.GuShiGroupBean;
import com.elviza.story.bean.GuShiXueXiBean;
import com.elviza.story.bean.MySongInfo;

import java.util.ArrayList;
import java.util.List;

public class StudyListActivity extends FragmentActivity {

    RecyclerView rc_view;
    View back_btn;
    ImageView iv_banner;
    TextView tv_title, tv_title1, tv_num;

    List<GuShiXueXiBean.DataDTO.InfoDTO.DataDTO1> list = new ArrayList<>();

    /**
     * Input set by the caller before start. It must be non-null when onCreate runs, and it is
     * reset to null in onPause once finishing.
     */
    public static GuShiGroupBean.DataDTO.InfoDTO.DataDTO1 dataBean;

    /**
     * Group name copied out of dataBean; both the row binding and the tap rules test it against
     * "声母".
     */
    String name;
    /**
     * Parallel to list: entry i here is built from entry i of list in dealListFile, which is why a
     * tap's position can index it directly.
     */
    List<MySongInfo> songInfoList = new ArrayList<>();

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

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GlideUtils.loadImageView(StudyListActivity.this, dataBean.banner, iv_banner);

        name=dataBean.name;
        tv_title.setText(dataBean.name);
        tv_title1.setText(dataBean.content);
        tv_num.setText("更新" + dataBean.count + "个视频");
        // File name derived from the group id, for example id 5 reads "gushixuexi/5.json".
        dealListFile("gushixuexi/" + dataBean.id + ".json");

        //显示列表  点击
        BaseQuickAdapter adapter = new BaseQuickAdapter<GuShiXueXiBean.DataDTO.InfoDTO.DataDTO1, BaseViewHolder>(R.layout.item_yinyue, list) {
            @Override
            protected void convert(BaseViewHolder helper, GuShiXueXiBean.DataDTO.InfoDTO.DataDTO1 item) {
                // In the "声母" group the jiaobiao view is hidden on rows 0 and 1 and shown from row
                // 2 on. This is the same boundary the tap handler uses with position < 2. Every
                // other group shows it on all rows.
                if("声母".equals(name)){
                    int pos=helper.getAdapterPosition();
                    helper.setVisible(R.id.jiaobiao, pos>1);
                }else{
                    helper.setVisible(R.id.jiaobiao, true);
                }
                // Every row uses the group's image. The item's own image goes only into the song
                // cover built in dealListFile.
                GlideUtils.loadRadioImageView(StudyListActivity.this, dataBean.image, helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_time, item.time_len);
            }
        };
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // In the "声母" group, the first two items skip the login check: a VIP plays at once
                // and anyone else plays after confirming a dialog. Every later item, and every
                // item of other groups, needs login and then VIP.
                if ("声母".equals(name)) {
                    if (position < 2) {


                        if (UserUtil.isVIP()) {
                            // Background audio is paused so it does not keep playing under the
                            // video.
                            StarrySky.with().pauseMusic();
                            // PlayVideoActivity gets the whole list and the tapped item through
                            // its static fields, and url, cover and title through extras.
                            PlayVideoActivity.songSaveList.addAll(songInfoList);
                            PlayVideoActivity.nowPlayVideo = songInfoList.get(position);
                            Intent intent = new Intent(StudyListActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoUrl", songInfoList.get(position).getSongUrl());
                            intent.putExtra("imgUrl", songInfoList.get(position).getSongCover());
                            intent.putExtra("title", songInfoList.get(position).getSongName());
                            startActivity(intent);
                        } else {
                            UtilDialog.showWarningDialog(StudyListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                                @Override
                                protected void confirm() {
                                    StarrySky.with().pauseMusic();
                                    PlayVideoActivity.songSaveList.addAll(songInfoList);
                                    PlayVideoActivity.nowPlayVideo = songInfoList.get(position);
                                    Intent intent = new Intent(StudyListActivity.this, PlayVideoActivity.class);
                                    intent.putExtra("videoUrl", songInfoList.get(position).getSongUrl());
                                    intent.putExtra("imgUrl", songInfoList.get(position).getSongCover());
                                    intent.putExtra("title", songInfoList.get(position).getSongName());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // Not logged in leads to a login dialog whose confirm starts
                        // LoginTools.wxLogin. Logged in without VIP leads to a dialog that opens
                        // OpenVipActivity. Neither path plays anything directly.
                        if (UserUtil.isLogin()) {
                            if (UserUtil.isVIP()) {
                                StarrySky.with().pauseMusic();
                                PlayVideoActivity.songSaveList.addAll(songInfoList);
                                PlayVideoActivity.nowPlayVideo = songInfoList.get(position);
                                Intent intent = new Intent(StudyListActivity.this, PlayVideoActivity.class);
                                intent.putExtra("videoUrl", songInfoList.get(position).getSongUrl());
                                intent.putExtra("imgUrl", songInfoList.get(position).getSongCover());
                                intent.putExtra("title", songInfoList.get(position).getSongName());
                                startActivity(intent);
                            } else {
                                UtilDialog.showNoADWarningDialog(StudyListActivity.this, "取消", "去开通", "您需要开通VIP才能播放", true, new OnDialogOnclikListener() {
                                    @Override
                                    protected void confirm() {
                                        startActivity(new Intent(StudyListActivity.this, OpenVipActivity.class));
                                    }
                                });
                            }
                        } else {
                            UtilDialog.showNoADWarningDialog(StudyListActivity.this, "取消", "登录", "请先登录", true, new OnDialogOnclikListener() {
                                @Override
                                protected void confirm() {
                                    LoginTools.wxLogin(StudyListActivity.this);
                                }
                            });
                        }
                    }
                }else {
                    // Same login-then-VIP gate as for the later "声母" items, applied here to every
                    // position.
                    if (UserUtil.isLogin()) {
                        if (UserUtil.isVIP()) {
                            StarrySky.with().pauseMusic();
                            PlayVideoActivity.songSaveList.addAll(songInfoList);
                            PlayVideoActivity.nowPlayVideo = songInfoList.get(position);
                            Intent intent = new Intent(StudyListActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoUrl", songInfoList.get(position).getSongUrl());
                            intent.putExtra("imgUrl", songInfoList.get(position).getSongCover());
                            intent.putExtra("title", songInfoList.get(position).getSongName());
                            startActivity(intent);
                        } else {
                            UtilDialog.showNoADWarningDialog(StudyListActivity.this, "取消", "去开通", "您需要开通VIP才能播放", true, new OnDialogOnclikListener() {
                                @Override
                                protected void confirm() {
                                    startActivity(new Intent(StudyListActivity.this, OpenVipActivity.class));
                                }
                            });
                        }
                    } else {
                        UtilDialog.showNoADWarningDialog(StudyListActivity.this, "取消", "登录", "请先登录", true, new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                LoginTools.wxLogin(StudyListActivity.this);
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
        // A screen that is only covered or recreated, for example on rotation, sees isFinishing
        // false and keeps dataBean, so onCreate can read it again. Clearing happens only on a real
        // exit.
        if(isFinishing()){
           dataBean=null;
        }
    }

    /**
     * Both lists are cleared together so their indexes stay aligned. Each entry maps url to song
     * url, image to cover and title to name, with an empty artist.
     */
    public void dealListFile(String fileName) {
        list.clear();
        songInfoList.clear();
        String originalFundData = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), fileName);
        Gson gson = new Gson();
        GuShiXueXiBean guShiXueXiBean = gson.fromJson(originalFundData, GuShiXueXiBean.class);
        list.addAll(guShiXueXiBean.data.info.data);

        for (GuShiXueXiBean.DataDTO.InfoDTO.DataDTO1 item : list) {
            MySongInfo songInfo = new MySongInfo();
            songInfo.setSongUrl(item.url);
            songInfo.setSongCover(item.image);
            songInfo.setSongName(item.title);
            songInfo.setArtist("");
            songInfoList.add(songInfo);
        }
    }
}
