/*
 * Shows one fixed video list, loaded from th.json, in a RecyclerView. onLazyLoad creates the
 * adapter over mySongSaveList and starts a worker thread that downloads the file into the disk
 * cache. A loading prompt appears only if no result arrives within 500 ms. On success the file is
 * parsed, and on failure the parser gets null. In both cases VideoDataUtil.getAllData() is
 * appended on the main thread and the adapter is refreshed. Tapping an item asks for confirmation,
 * runs PlayNumUtil's check and opens PlayVideoActivity with the chosen item.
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
import com.elviza.story.adapter.VideoTongHuaAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.PlayNumUtil;
import com.elviza.story.util.VideoDataUtil;

import java.io.File;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class TongHuaFramgment extends BaseFragment {

    RecyclerView rc_view;
    VideoTongHuaAdapter adapter;
    ArrayList<MySongInfo> mySongSaveList = new ArrayList<>();
    String dataFlieCachepath;
    PromptDialog promptDialog;
    /**
     * Read by the delayed prompt task and set inside the main-looper posts, so it is only touched
     * on the UI thread.
     */
    boolean isLoadFinish = false;

    @Override
    public void onPageInVisible() {
        // promptDialog is only created in onLazyLoad, so it is null if the page is hidden before
        // loading.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }


    @Override
    protected void bindView(View v) {
        // The id rc_view_tonghua must exist in fragment_tonghua, the layout getLayoutId returns.
        rc_view = v.findViewById(R.id.rc_view_tonghua);
    }

    /**
     * No arguments are read, because the data source is fixed.
     */
    @Override
    public void initParmers(Bundle parms) {

    }

    @Override
    protected void onLazyLoad() {
        dataFlieCachepath = ShotShareUtil.getDiskCachePath();

        promptDialog = new PromptDialog(getActivity());
        // After 500 ms this shows the prompt only if loading has not finished by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoadFinish) {
                    promptDialog.showLoading("正在加载");
                }
            }
        }, 500);

        // The network and parsing work runs off the UI thread; the results come back through a
        // main-looper Handler, as getActivity() is null once the fragment is detached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllData();
            }
        }).start();

        // Assigned on the main thread before any posted result can run, so adapter is set by the
        // time it is notified.
        rc_view.setAdapter(adapter = new VideoTongHuaAdapter(getActivity(), mySongSaveList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要播放" + mySongSaveList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playVideoCheck(getActivity(), new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                StarrySky.with().pauseMusic();
                                // Appends every item to the player's static list and marks the
                                // tapped one as the current video.
                                PlayVideoActivity.songSaveList.addAll(mySongSaveList);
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

    private void getAllData() {
        // th.json is both the remote file and its cached name under dataFlieCachepath.
        DownloadUtil.get().download("https://cdn.kidsapp.example/app/th.json", dataFlieCachepath, "th.json", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                VideoDataUtil.dealFile(file);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        isLoadFinish = true;
                        mySongSaveList.addAll(VideoDataUtil.getAllData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {

                // Passing null leaves it to VideoDataUtil what getAllData returns after a failed
                // download; the main-thread step is the same as on success.
                VideoDataUtil.dealFile(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        isLoadFinish = true;
                        mySongSaveList.addAll(VideoDataUtil.getAllData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tonghua;
    }
}
