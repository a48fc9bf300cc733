/*
 * Shows one of four video lists in a RecyclerView, chosen by the integer type that newInstance
 * stores and initParmers reads back. onLazyLoad builds the adapter over mySongSaveList and starts
 * a worker thread that downloads that type's JSON into the disk cache path. A loading prompt
 * appears only if no result has arrived within 500 ms. On either a successful or a failed
 * download, the matching VideoDataUtil parser runs, and then a main-looper post appends the parsed
 * list and refreshes the adapter. Tapping an item asks for confirmation, passes PlayNumUtil's
 * check, and then hands the list and the chosen item to PlayVideoActivity.
 */
package com.elviza.story.fragment.video.baobaokanchild;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DownloadUtil;
import com.galtefen.basemoudle.util.ShotShareUtil;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.adapter.StoryOtherAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.PlayNumUtil;
import com.elviza.story.util.VideoDataUtil;

import java.io.File;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class OtherFramgment extends BaseFragment {

    RecyclerView rc_view;
    StoryOtherAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only appended to inside main-looper posts, so
     * rows change only after the notifyDataSetChanged that follows.
     */
    ArrayList<MySongInfo> mySongSaveList = new ArrayList<>();
    String dataFlieCachepath;
    PromptDialog promptDialog;
    /**
     * Set inside the main-looper posts when data arrives; the 500 ms delayed task reads it so that
     * a quick load never shows the prompt.
     */
    boolean isLoadFinish = false;
    /**
     * Each value from 1 to 4 selects one URL, cache file name, parser and getter in getAllData.
     */
    int type;

    @Override
    protected void bindView(View v) {
        rc_view = v.findViewById(R.id.rc_view);
    }

    /**
     * promptDialog is only created in onLazyLoad, so the null check covers a page hidden before
     * loading began.
     */
    @Override
    public void onPageInVisible() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Stores type under the key "type", the same key initParmers reads; for example,
     * newInstance(3) leads to the txb_cygs.json list.
     */
    public static OtherFramgment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        OtherFramgment fragment = new OtherFramgment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParmers(Bundle parms) {
        // getInt returns 0 when the key is absent, and 0 matches no case in getAllData.
        type = parms.getInt("type");

    }

    @Override
    protected void onLazyLoad() {
        // Must be set before the worker thread starts, because getAllData passes it to the
        // download as the target directory.
        dataFlieCachepath = ShotShareUtil.getDiskCachePath();

        promptDialog = new PromptDialog(getActivity());
        // The no-argument Handler binds to the calling thread's looper; after 500 ms it shows the
        // prompt only if no result has been posted, so a 300 ms load shows nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoadFinish) {
                    promptDialog.showLoading("正在加载");
                }
            }
        }, 500);
        // The download and file parsing run off the UI thread; list changes happen later through
        // a main-looper Handler, as getActivity() is null once the fragment is detached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllData();
            }
        }).start();

        // Results reach the list only through posts to the main looper, so this assignment on the
        // main thread completes before any posted step calls adapter.notifyDataSetChanged().
        rc_view.setAdapter(adapter = new StoryOtherAdapter(getActivity(), mySongSaveList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mySongSaveList directly, because the adapter renders that same
                // list.
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要播放" + mySongSaveList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        // Playback starts only if PlayNumUtil's check calls play().
                        PlayNumUtil.playVideoCheck(getActivity(), new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // Pauses StarrySky audio before the video, then appends the whole
                                // list to PlayVideoActivity's static list so the player sees the
                                // other items too.
                                StarrySky.with().pauseMusic();
                                PlayVideoActivity.songSaveList.addAll(mySongSaveList);
                                // The tapped item goes to the player both as a static field and as
                                // URL, cover and title extras.
                                PlayVideoActivity.nowPlayVideo = mySongSaveList.get(position);
                                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                                intent.putExtra("videoUrl", mySongSaveList.get(position).songUrl);
                                intent.putExtra("imgUrl", mySongSaveList.get(position).songCover);
                                intent.putExtra("title", mySongSaveList.get(position).songName);
                                startActivity(intent);
                            }
                        });


                    }
                });

            }
        });
    }

    /**
     * Runs on the worker thread; the switch maps type to a URL and a cache file name, so type 2
     * gives txb_aqjy.json.
     */
    private void getAllData() {
        String url = "";
        String filename = "";
        switch (type) {
            case 1:
                url = "https://cdn.kidsapp.example/app/txb_eg.json";
                filename = "txb_eg.json";
                break;
            case 2:
                url = "https://cdn.kidsapp.example/app/txb_aqjy.json";
                filename = "txb_aqjy.json";
                break;
            case 3:
                url = "https://cdn.kidsapp.example/app/txb_cygs.json";
                filename = "txb_cygs.json";
                break;
            case 4:
                url = "https://cdn.kidsapp.example/app/txb_gs.json";
                filename = "txb_gs.json";
                break;
        }

        DownloadUtil.get().download(url, dataFlieCachepath, filename, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Parsing happens in the callback before the post, so the main-thread step only
                // reads the list VideoDataUtil has already built.
                switch (type) {
                    case 1:
                        VideoDataUtil.dealErGeFile(file);
                        break;
                    case 2:
                        VideoDataUtil.dealAqjyListFile(file);
                        break;
                    case 3:
                        VideoDataUtil.dealCygsListListFile(file);
                        break;
                    case 4:
                        VideoDataUtil.dealJdgsListFile(file);
                        break;
                }
                // Keeps list and adapter changes on the UI thread; the dismiss also removes any
                // prompt the delayed task has shown by now.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        isLoadFinish = true;
                        switch (type) {
                            case 1:
                                mySongSaveList.addAll(VideoDataUtil.getErGeData());
                                break;
                            case 2:
                                mySongSaveList.addAll(VideoDataUtil.getAqjyListData());
                                break;
                            case 3:
                                mySongSaveList.addAll(VideoDataUtil.getCygsListData());
                                break;
                            case 4:
                                mySongSaveList.addAll(VideoDataUtil.getJdgsListData());
                                break;
                        }
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // On failure each parser gets null instead of a file, and whatever the matching
                // getter then returns is still appended, so prompt and list handling mirror the
                // success path.
                switch (type) {
                    case 1:
                        VideoDataUtil.dealErGeFile(null);
                        break;
                    case 2:
                        VideoDataUtil.dealAqjyListFile(null);
                        break;
                    case 3:
                        VideoDataUtil.dealCygsListListFile(null);
                        break;
                    case 4:
                        VideoDataUtil.dealJdgsListFile(null);
                        break;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();

                        isLoadFinish = true;
                        switch (type) {
                            case 1:
                                mySongSaveList.addAll(VideoDataUtil.getErGeData());
                                break;
                            case 2:
                                mySongSaveList.addAll(VideoDataUtil.getAqjyListData());
                                break;
                            case 3:
                                mySongSaveList.addAll(VideoDataUtil.getCygsListData());
                                break;
                            case 4:
                                mySongSaveList.addAll(VideoDataUtil.getJdgsListData());
                                break;
                        }
                        adapter.notifyDataSetChanged();


                    }
                });

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_other;
    }
}
