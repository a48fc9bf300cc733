/*
 * List adapter for the stories in one album. Rows are built from StroyBean items, but playback
 * uses a parallel SongInfo list indexed by the same position. The first three rows (positions 0 to
 * 2) can be played by anyone: VIP users start at once, and others confirm in a dialog first. Later
 * rows need a login and then VIP status, otherwise a dialog leads to login or the VIP purchase
 * screen. The jiaobiao view marks exactly those later rows.
 */
package com.elviza.story.fragment.morefragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.OpenVipActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.bean.StroyBean;

import java.util.List;

public class StoryListAdapter extends BaseQuickAdapter<StroyBean, BaseViewHolder> {

    Activity activity;
    /**
     * Indexed by the same positions as the StroyBean list, so it must hold at least as many items
     * in the same order.
     */
    List<SongInfo> songInfoList;
    public StoryListAdapter(FragmentActivity activity, List<StroyBean> list, List<SongInfo> songInfoList) {
        super(R.layout.item_story_list,list);
        this.activity = activity;
        this.songInfoList = songInfoList;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0, 1 and 2 are the first three rows. From position 3 on, the login and
                // VIP rules apply.
                if (position<3){
                    // VIP users skip the confirmation dialog. Both branches then run the same
                    // steps: play from position, refill the shared songList, set fromType 1 and
                    // open the detail screen.
                    if (UserUtil.isVIP()){
                        StarrySky.with().playMusic(songInfoList, position);
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(songInfoList);
                        Intent intent = new Intent(activity, PlayDetailActivity.class);
                        intent.putExtra("songId",songInfoList.get(position).getSongId());
                        MainActivity.fromType = 1;
                        activity.startActivity(intent);
                    }else {
                        UtilDialog.showWarningDialog(activity, "取消", "确定", "确定要播放"+songInfoList.get(position).getSongName()+"吗？", new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                StarrySky.with().playMusic(songInfoList, position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songInfoList);
                                Intent intent = new Intent(activity, PlayDetailActivity.class);
                                intent.putExtra("songId",songInfoList.get(position).getSongId());
                                MainActivity.fromType = 1;
                                activity.startActivity(intent);
                            }
                        });

                    }

                }else {
                    // Login is checked before VIP. A user who is not logged in never reaches the
                    // VIP check and sees the login dialog instead.
                    if (UserUtil.isLogin()){
                        if (UserUtil.isVIP()){
                            StarrySky.with().playMusic(songInfoList, position);
                            PlayDetailActivity.songList.clear();
                            PlayDetailActivity.songList.addAll(songInfoList);
                            Intent intent = new Intent(activity, PlayDetailActivity.class);
                            intent.putExtra("songId",songInfoList.get(position).getSongId());
                            MainActivity.fromType = 1;
                            activity.startActivity(intent);
                        }else {
                            UtilDialog.showNoADWarningDialog(activity, "取消", "去开通", "您需要开通VIP才能播放", true, new OnDialogOnclikListener() {
                                @Override
                                protected void confirm() {
                                    // Confirming only opens OpenVipActivity. The tapped story is
                                    // not played afterwards.
                                    activity.startActivity(new Intent(activity,OpenVipActivity.class));
                                }
                            });
                        }
                    }else {
                        UtilDialog.showNoADWarningDialog(activity, "取消", "登录", "请先登录", true, new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                // Confirming starts a WeChat login through LoginTools. The tapped
                                // story is not played afterwards.
                                LoginTools.wxLogin(activity);
                            }
                        });
                    }



                }


            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, StroyBean item){
        // The badge shows when the position is greater than 2, the same cut-off as the click rule.
        // For example, index 2 (third row) is hidden and index 3 (fourth row) is shown.
        helper.setVisible(R.id.jiaobiao,helper.getAdapterPosition()>2);
        ImageView imageView =helper.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(activity,item.getSongCover(),imageView);

        helper.setText(R.id.tv_title,item.getSongName());
        helper.setText(R.id.tv_type,item.getArtist());
        // The duration is displayed as given, with no formatting.
        helper.setText(R.id.tv_time,item.getDuration());

    }

}
