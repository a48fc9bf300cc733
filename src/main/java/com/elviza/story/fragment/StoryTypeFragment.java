/*
 * Builds a grouped list of audio, one group per artist, from AudioDataUtil and shows it in a
 * RecyclerView. onLazyLoad sets up the adapter over songInfoTypeList, subscribes to the bus and
 * runs a first load. Each bus event rebuilds the groups in place and notifies the adapter. The
 * subscription lasts from onLazyLoad until onDestroyView disposes of it.
 */
package com.elviza.story.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.adapter.StoryTypeAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.bean.MySongInfoType;
import com.elviza.story.util.AudioDataUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups all audio into types by artist and reloads whenever event MainActivity.codeNumber arrives
 * on the bus.
 */
public class StoryTypeFragment extends BaseFragment {
    RecyclerView rcView;
    /**
     * Rebuilt in place by initData. The adapter holds this same list, so it must be cleared and
     * refilled rather than replaced.
     */
    List<MySongInfoType> songInfoTypeList = new ArrayList<>();
    StoryTypeAdapter storyTypeAdapter;
    /**
     * Holds the bus subscription made in onLazyLoad so onDestroyView can end it; it stays null if
     * onLazyLoad never ran.
     */
    Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_type;
    }

    @Override
    protected void bindView(View rootView) {
        rcView=rootView.findViewById(R.id.rc_view);
    }

    @Override
    public void initParmers(Bundle bundle) {

    }


    @Override
    protected void onLazyLoad() {
        rcView.setAdapter(storyTypeAdapter=new StoryTypeAdapter(getActivity(),songInfoTypeList));
        // reload whenever the audio data changes
        disposable = RxBus.getDefault().toObservable(MainActivity.codeNumber,String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The event payload is ignored, and any event triggers a full rebuild. observeOn
                // puts that rebuild on the main thread, which initData needs because it touches
                // the adapter.
                initData();
            }
        });
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void initData() {
        songInfoTypeList.clear();
        List<MySongInfo> mySongInfoList = AudioDataUtil.getAllData();
        //全局总列表
        List<String> tempTotalList = new ArrayList<>();
        for (MySongInfo mySongInfo:mySongInfoList){
            // Entries with this artist label get no group at all.
            if ("每日推送".equals(mySongInfo.artist)){
                continue;
            }
            // An artist seen before is appended to its own group; tempTotalList holds the artists
            // in the same order as songInfoTypeList, so its index finds that group.
            if (songInfoTypeList.size()==0){
                tempTotalList.add(mySongInfo.artist);
                MySongInfoType mySongInfoType = new MySongInfoType();
                mySongInfoType.typeName=mySongInfo.artist;
                mySongInfoType.mySongInfoList=new ArrayList<>();
                mySongInfoType.mySongInfoList.add(mySongInfo);
                songInfoTypeList.add(mySongInfoType);
            }else {
                if (tempTotalList.contains(mySongInfo.artist)){
                    MySongInfoType mySongInfoType = songInfoTypeList.get(tempTotalList.indexOf(mySongInfo.artist));
                    mySongInfoType.mySongInfoList.add(mySongInfo);
                }else {
                    tempTotalList.add(mySongInfo.artist);
                    MySongInfoType mySongInfoType = new MySongInfoType();
                    mySongInfoType.typeName=mySongInfo.artist;
                    mySongInfoType.mySongInfoList=new ArrayList<>();
                    mySongInfoType.mySongInfoList.add(mySongInfo);
                    songInfoTypeList.add(mySongInfoType);
                }
            }
        }
        // Called once after the loop so the adapter redraws a single time with all groups in
        // place.
        storyTypeAdapter.notifyDataSetChanged();
    }
}
