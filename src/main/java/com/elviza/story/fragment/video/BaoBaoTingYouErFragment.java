/*
 * Shows a list of audio stories parsed from a JSON file fetched by name through SimulateNetAPI.
 * onLazyLoad parses the file synchronously and fills mySongInfoList before creating the adapter,
 * so no refresh call is needed. Tapping an item asks for confirmation and passes a play check. It
 * then plays the full converted list from the tapped position and opens the play detail screen.
 */
package com.elviza.story.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.adapter.BaoBaoTingStoryYouErAdapter;
import com.elviza.story.bean.BaoBaoGuShiBean;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

public class BaoBaoTingYouErFragment extends BaseFragment {

    RecyclerView rc_view;
    List<BaoBaoGuShiBean.ItemsBean> mySongInfoList;

    BaoBaoTingStoryYouErAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_story_list;
    }

    @Override
    protected void bindView(View view) {
        rc_view = view.findViewById(R.id.rc_view);
    }

    @Override
    protected void onLazyLoad() {
        mySongInfoList = new ArrayList<>();

        // The list is filled before the adapter exists, so the adapter starts with every item
        // already present.
        dealListFile("story.json");

        rc_view.setAdapter(adapter = new BaoBaoTingStoryYouErAdapter(mySongInfoList));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要播放" + mySongInfoList.get(position).getTitle() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playAudioCheck(getActivity(), new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // getSongInfosConvert keeps list order, so position points at the
                                // tapped story in the queue. For example, with 5 items, tapping
                                // index 4 starts the last one.
                                StarrySky.with().
                                        playMusic(getSongInfosConvert(mySongInfoList), position);
                                // The static list used by the detail screen is replaced with the
                                // same queue that just started playing.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(getSongInfosConvert(mySongInfoList));
                                Intent intent = new Intent(getActivity(), PlayDetailActivity.class);
                                // The item id tells PlayDetailActivity which story was tapped.
                                intent.putExtra("songId", mySongInfoList.get(position).getId());
                                MainActivity.fromType = 0;
                                startActivity(intent);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 解析json文件
     *
     * @param fileName 文件名
     */
    public void dealListFile(String fileName) {
        // Clearing first means a repeated call replaces the items rather than adding a second
        // copy. The list must already exist, which onLazyLoad ensures by creating it just before.
        // The file text is mapped by Gson onto BaoBaoGuShiBean, and only its items are kept.
        mySongInfoList.clear();
        //解析音乐数据
        BaoBaoGuShiBean audioInfoBean = new Gson().fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), fileName), BaoBaoGuShiBean.class);

        mySongInfoList.addAll(audioInfoBean.getItems());
    }

    /**
     * Builds a new list holding one SongInfo per item, in the same order, so its indexes match the
     * adapter positions. An empty input gives an empty result.
     */
    public List<SongInfo> getSongInfosConvert(List<BaoBaoGuShiBean.ItemsBean> list) {
        List<SongInfo> songInfos = new ArrayList<>();
        for (BaoBaoGuShiBean.ItemsBean info : list) {

            songInfos.add(info.getSongInfo());
        }
        return songInfos;
    }

    @Override
    public void initParmers(Bundle parms) {

    }
}
