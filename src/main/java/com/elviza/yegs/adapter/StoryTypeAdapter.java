/*
 * Builds a vertical list of story categories; each row shows the category's name, a link to its
 * full list, and a horizontal strip of its stories. Tapping the link copies the category's stories
 * into StoryTypeDetailListActivity's static list, then opens that activity titled with the
 * category name. Tapping a story asks for confirmation first. On confirm, it starts StarrySky on
 * the whole category from that story, copies the queue into PlayDetailActivity's static songList,
 * and opens the detail page.
 */
package com.elviza.yegs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.PlayDetailActivity;
import com.elviza.yegs.activity.StoryTypeDetailListActivity;
import com.elviza.story.bean.MySongInfo;
import com.elviza.yegs.bean.MySongInfoType;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class StoryTypeAdapter extends BaseQuickAdapter<MySongInfoType, BaseViewHolder> {

    /**
     * Host of the confirmation dialog; starting activities goes through mContext instead.
     */
    Activity activity;

    public StoryTypeAdapter(Activity activity, List<MySongInfoType> data) {
        super(R.layout.item_story_type, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongInfoType item) {
        helper.setText(R.id.tv_type, item.typeName);
        helper.getView(R.id.rl_go).setOnClickListener(v -> {
            // Appends to the shared static list that StoryTypeDetailListActivity reads, so the
            // stories travel through that field and only the title goes in the intent.
            StoryTypeDetailListActivity.mSongInfoList.addAll(item.mySongInfoList);
            Intent intent = new Intent(mContext, StoryTypeDetailListActivity.class);
            intent.putExtra("title", item.typeName);
            mContext.startActivity(intent);
        });
        RecyclerView rc_child_view = helper.getView(R.id.rc_child_view);
        // Each bind gives the child list a fresh horizontal layout manager and a new
        // StoryTypeChildAdapter over this category, because a recycled row may have shown a
        // different category.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_child_view.setLayoutManager(linearLayoutManager);
        StoryTypeChildAdapter storyTypeChildAdapter = new StoryTypeChildAdapter(item.mySongInfoList);
        rc_child_view.setAdapter(storyTypeChildAdapter);
        storyTypeChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Built in the same order as mySongInfoList, so position indexes both lists; e.g.
                // tapping the third story plays songInfoList.get(2) and sends the objectId of
                // mySongInfoList.get(2).
                List<SongInfo> songInfoList = new ArrayList<>();
                for (MySongInfo mySongInfo : item.mySongInfoList) {
                    songInfoList.add(mySongInfo.getSongInfo());
                }
                UtilDialog.showWarningDialog(activity, "取消", "确定",
                        "确定要播放" + songInfoList.get(position).getSongName() + "吗？",
                        new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                //跳转到详情页
                                StarrySky.with().playMusic(songInfoList, position);
                                // Cleared before copying so the detail page's static list holds
                                // only this category's songs.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songInfoList);
                                // The intent is built with the application context but started
                                // from mContext.
                                Intent detailIntent = new Intent(LitePalApplication.getContext(), PlayDetailActivity.class);
                                detailIntent.putExtra("songId", item.mySongInfoList.get(position).getObjectId());
                                mContext.startActivity(detailIntent);
                            }
                        });
            }
        });
    }
}
