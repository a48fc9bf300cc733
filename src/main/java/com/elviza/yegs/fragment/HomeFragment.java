/*
 * Shows the home tab: a story list and an image banner, both filled from AudioDataUtil only when
 * an RxBus event with code 888888 arrives, not when the fragment first loads. bindView looks up
 * the views and wires the search entry. onLazyLoad attaches the list adapter, sets the tap-to-play
 * flow and subscribes to the event, and onDestroyView ends that subscription. A confirmed tap
 * plays the AudioDataUtil song list from the tapped index through StarrySky, then opens
 * PlayDetailActivity with a copy of that list and the item's object id.
 */
package com.elviza.yegs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.LOG;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.PlayDetailActivity;
import com.elviza.story.activity.SearchStoryActivity;
import com.elviza.yegs.adapter.HomeStoryAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.yegs.fragment.morefragment.adapter.HomeBannerImageAdapter;
import com.elviza.story.util.AudioDataUtil;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


    RecyclerView recyclerView;
    /**
     * Backing list shared with HomeStoryAdapter; it is refilled in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    List<MySongInfo> mySongInfoList = new ArrayList<>();
    HomeStoryAdapter adapter;
    Activity activity;
    LinearLayout ll_search;
    Banner banner;
    /**
     * SongInfo objects unwrapped from the banner's MySongInfo entries, rebuilt on every event
     * before a new banner adapter is set.
     */
    List<SongInfo> bannerSongInfoList = new ArrayList<>();
    Disposable disposable;

    @Override
    public void initParmers(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void bindView(View view) {
        activity = getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        ll_search = view.findViewById(R.id.ll_search);
        banner = view.findViewById(R.id.banner);

        // Search opens only once AudioDataUtil holds at least one song; while that list is null or
        // empty the tap does nothing.
        ll_search.setOnClickListener(v -> {
            if (AudioDataUtil.getSongInfos() != null && AudioDataUtil.getSongInfos().size() > 0){
                startActivity(new Intent(getActivity(), SearchStoryActivity.class));
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // mySongInfoList stays empty until the first event refills it, so the list starts blank.
        recyclerView.setAdapter(adapter = new HomeStoryAdapter(mySongInfoList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要播放" + mySongInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // The tapped position is used as an index into
                        // AudioDataUtil.getSongInfos(), so playback starts at that index of the
                        // full song list.
                        StarrySky.with().playMusic(AudioDataUtil.getSongInfos(), position);
                        // songList is a static field on PlayDetailActivity; clearing before addAll
                        // replaces songs left from an earlier tap instead of appending to them.
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(AudioDataUtil.getSongInfos());
                        final Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                        // The detail screen receives the tapped item's object id under the key
                        // songId.
                        intent.putExtra("songId", mySongInfoList.get(position).getObjectId());
                        startActivity(intent);
                    }

                });

            }
        });


        // Each String event with code 888888 reloads both the list and the banner; observeOn moves
        // the handler to the main thread because it touches the adapter and views.
        disposable = RxBus.getDefault().toObservable(888888, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Clear-then-addAll replaces the contents, so a repeated event does not
                        // duplicate entries.
                        mySongInfoList.clear();
                        mySongInfoList.addAll(AudioDataUtil.getHomeData());
                        adapter.notifyDataSetChanged();

                        bannerSongInfoList.clear();
                        for (MySongInfo songInfo : AudioDataUtil.getBannerData()) {
                            bannerSongInfoList.add(songInfo.getSongInfo());
                        }
                        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>   bannerSongInfoList " + bannerSongInfoList.size());
                        // A fresh banner adapter is set on every event, and the banner is tied to
                        // this fragment's lifecycle with a circle indicator.
                        banner.setAdapter(new HomeBannerImageAdapter(getActivity(), bannerSongInfoList))
                                .addBannerLifecycleObserver(HomeFragment.this)
                                .setIndicator(new CircleIndicator(getContext()));

                        // 设置指示器位置（当banner模式中有指示器时）
                        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);//居中对齐
                        // 设置指示器边距
                        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, (int) BannerUtils.dp2px(2)));


                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // disposable is still null if onLazyLoad never ran; disposing stops events from reaching
        // views that are already destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
