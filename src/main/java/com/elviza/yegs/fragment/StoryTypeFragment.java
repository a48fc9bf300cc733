/*
 * Groups every song from AudioDataUtil by its artist field and shows one entry per artist in a
 * RecyclerView. onLazyLoad attaches StoryTypeAdapter over songInfoTypeList, builds the groups
 * once, and rebuilds them on each RxBus event with code 888888. onDestroyView disposes that
 * subscription.
 */
package com.elviza.yegs.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.elviza.yegs.R;
import com.elviza.yegs.adapter.StoryTypeAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.yegs.bean.MySongInfoType;
import com.elviza.story.util.AudioDataUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class StoryTypeFragment extends BaseFragment {

    RecyclerView rcView;
    StoryTypeAdapter storyTypeAdapter;
    /**
     * Backing list shared with the adapter; initData refills it in place.
     */
    List<MySongInfoType> songInfoTypeList = new ArrayList<>();
    Disposable disposable;

    @Override
    public void initParmers(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_type;
    }

    @Override
    protected void bindView(View view) {
        rcView = view.findViewById(R.id.rc_view);
    }

    @Override
    protected void onLazyLoad() {
        rcView.setAdapter(storyTypeAdapter = new StoryTypeAdapter(getActivity(), songInfoTypeList));


        // Events are observed on the main thread because initData notifies the adapter.
        disposable = RxBus.getDefault().toObservable(888888, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        initData();
                    }
                });

        // Also builds right away, so data that is already loaded shows without waiting for an
        // event.
        initData();
    }

    private void initData() {
        songInfoTypeList.clear();
        // Artist names in first-seen order, used to find a song's group index.
        List<String> artistList = new ArrayList<>();
        for (MySongInfo songInfo : AudioDataUtil.getAllData()) {
            // Songs whose artist equals "每日推送" are kept out of every group.
            if ("每日推送".equals(songInfo.artist))continue;
            // An empty group list means this is the first kept song, so it always starts a new
            // group.
            if (songInfoTypeList.size() == 0) {
                artistList.add(songInfo.artist);
                MySongInfoType songInfoType = new MySongInfoType();
                songInfoType.typeName = songInfo.artist;
                songInfoType.mySongInfoList = new ArrayList<>();
                songInfoType.mySongInfoList.add(songInfo);
                songInfoTypeList.add(songInfoType);
            } else {
                // A repeated artist is added to the group first made for that artist; artistList
                // and songInfoTypeList grow together, so they share indexes.
                if (artistList.contains(songInfo.artist)) {
                    songInfoTypeList.get(artistList.indexOf(songInfo.artist)).mySongInfoList.add(songInfo);
                } else {
                    // A newly seen artist starts a group at the end of both lists; for example,
                    // artists A, B, A yield group A with 2 songs and group B with 1.
                    artistList.add(songInfo.artist);
                    MySongInfoType songInfoType = new MySongInfoType();
                    songInfoType.typeName = songInfo.artist;
                    songInfoType.mySongInfoList = new ArrayList<>();
                    songInfoType.mySongInfoList.add(songInfo);
                    songInfoTypeList.add(songInfoType);
                }
            }
        }
        // A single full refresh after the loop, rather than one per song.
        storyTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
