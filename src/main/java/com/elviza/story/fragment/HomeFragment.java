/*
 * Shows a story list and an image banner, both filled from AudioDataUtil each time an RxBus event
 * with MainActivity.codeNumber arrives, not when the fragment first loads. mySongInfoList and
 * bannerSongInfoList belong to the fragment and are refilled in place, so the adapter keeps the
 * same list object. Tapping a story shows a confirm dialog and then PlayNumUtil's check, and only
 * the check's play callback starts playback and opens PlayDetailActivity. The subscription made in
 * onLazyLoad is disposed in onDestroyView.
 */
package com.elviza.story.fragment;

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
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.activity.SearchStoryActivity;
import com.elviza.story.adapter.HomeStoryAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.fragment.morefragment.adapter.HomeBannerImageAdapter;
import com.elviza.story.util.AudioDataUtil;
import com.elviza.story.util.PlayNumUtil;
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
    List<MySongInfo> mySongInfoList = new ArrayList<>();
    HomeStoryAdapter adapter;
    Activity activity;
    LinearLayout ll_search;
    Banner banner;
    List<SongInfo> bannerSongInfoList = new ArrayList<>();
    Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initParmers(Bundle parms) {
    }

    @Override
    protected void bindView(View view) {
        activity = getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        ll_search = view.findViewById(R.id.ll_search);
        banner = view.findViewById(R.id.banner);
        // The search screen opens only once AudioDataUtil holds at least one song; with a null or
        // empty song list the tap does nothing.
        ll_search.setOnClickListener(v -> {
            if (AudioDataUtil.getSongInfos() != null && AudioDataUtil.getSongInfos().size() > 0) {
                startActivity(new Intent(getActivity(), SearchStoryActivity.class));
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // The adapter wraps mySongInfoList itself, which stays empty until the first bus event
        // refills it.
        recyclerView.setAdapter(adapter = new HomeStoryAdapter(mySongInfoList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要播放" + mySongInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playAudioCheck(getActivity(), new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // The tapped position is the start index into the full
                                // AudioDataUtil.getSongInfos() list, not into mySongInfoList.
                                // PlayDetailActivity's static songList is then replaced with that
                                // same full list, so it matches what was queued.
                                StarrySky.with().playMusic(AudioDataUtil.getSongInfos(), position);
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(AudioDataUtil.getSongInfos());
                                Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                                // songId is taken from the home list entry at the tapped position,
                                // while the queue came from the full song list.
                                intent.putExtra("songId", mySongInfoList.get(position).getObjectId());
                                MainActivity.fromType = 0;
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        });
        // The String payload is ignored, and each event reloads both lists from AudioDataUtil.
        // observeOn moves this work to the main thread because it changes the adapter and the
        // Banner views.
        disposable = RxBus.getDefault().toObservable(MainActivity.codeNumber, String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mySongInfoList.clear();
                mySongInfoList.addAll(AudioDataUtil.getHomeData());
                adapter.notifyDataSetChanged();
                bannerSongInfoList.clear();
                for (MySongInfo songInfo : AudioDataUtil.getBannerData()) {
                    bannerSongInfoList.add(songInfo.getSongInfo());
                }
                // A new HomeBannerImageAdapter is built on every event, and
                // addBannerLifecycleObserver ties the banner to this fragment's lifecycle.
                banner.setAdapter(new HomeBannerImageAdapter(getActivity(), bannerSongInfoList)).addBannerLifecycleObserver(HomeFragment.this)
                        .setIndicator(new CircleIndicator(getContext()));
                banner.setIndicatorGravity(1);
                // The last margin is 2 dp converted to pixels, for example 6 px on a screen with
                // density 3.
                banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN,
                        (int) BannerUtils.dp2px(2)));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps later bus events from touching the adapter and banner after the view is
        // gone. The null check covers a view destroyed before onLazyLoad ran.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
