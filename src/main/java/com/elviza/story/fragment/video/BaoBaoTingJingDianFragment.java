/*
 * Shows a list of audio stories loaded from a downloaded data file, plus four category entries
 * that each open a story list screen. onLazyLoad shows a loading dialog, starts the download on a
 * worker thread, and binds the adapter to mySongInfoList at once while the list is still empty.
 * The download callbacks later fill that same list instance and refresh the adapter. Tapping an
 * item asks for confirmation and passes a play check. It then starts playback of the whole list at
 * the tapped position and opens the play detail screen.
 */
package com.elviza.story.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DownloadUtil;
import com.galtefen.basemoudle.util.ShotShareUtil;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.NewStoryListActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.adapter.BaoBaoTingStoryAdapter;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.util.AudioDataUtil;
import com.elviza.story.util.PlayNumUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class BaoBaoTingJingDianFragment extends BaseFragment {

    RecyclerView rc_view;
    /**
     * Category entries: each one opens NewStoryListActivity with its own type value, 0 to 3 in the
     * order they are listed here.
     */
    LinearLayout ll_shuiqian, ll_jingdian, ll_gelin, ll_dongwu;
    List<MySongInfo> mySongInfoList;

    BaoBaoTingStoryAdapter adapter;

    /**
     * Disk cache folder that receives data.json. It is set before the worker thread starts, so
     * getAllData already has it.
     */
    String dataFlieCachepath;

    PromptDialog promptDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bao_bao_ting_jingdian;
    }

    @Override
    protected void bindView(View view) {
        rc_view = view.findViewById(R.id.rc_view);
        ll_shuiqian = view.findViewById(R.id.ll_shuiqian);
        ll_jingdian = view.findViewById(R.id.ll_jingdian);
        ll_gelin = view.findViewById(R.id.ll_gelin);
        ll_dongwu = view.findViewById(R.id.ll_dongwu);

    }

    /**
     * Each handler opens the list screen only when the matching AudioDataUtil list has entries,
     * and ignores the tap while that list is empty.
     */
    private void initClick() {
        ll_shuiqian.setOnClickListener(v -> {
            if (AudioDataUtil.getHuaHuaData().size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), NewStoryListActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        });
        ll_jingdian.setOnClickListener(v -> {
            if (AudioDataUtil.getJingDianData().size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), NewStoryListActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        ll_gelin.setOnClickListener(v -> {
            if (AudioDataUtil.getGeLinData().size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), NewStoryListActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        ll_dongwu.setOnClickListener(v -> {
            if (AudioDataUtil.getDongWuData().size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), NewStoryListActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
    }

    @Override
    protected void onLazyLoad() {
        // A fresh list is created on each lazy load. The adapter and both download callbacks share
        // this one instance, so it must not be replaced afterwards.
        mySongInfoList = new ArrayList<>();
        promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("正在加载");
        dataFlieCachepath = ShotShareUtil.getDiskCachePath();
        // The download runs off the UI thread. getAllData's callbacks then switch back through a
        // main-looper Handler before touching the adapter or dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllData();
            }
        }).start();
        initClick();

        // The adapter is assigned after the worker thread starts. The callbacks post their UI work
        // to the main looper, and that work cannot run until this method returns on the main
        // thread, so the adapter is set by then.
        rc_view.setAdapter(adapter = new BaoBaoTingStoryAdapter(mySongInfoList));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog text embeds the tapped item's name. The nested callbacks capture
                // position and reuse it after the user confirms.
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要播放" + mySongInfoList.get(position).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playAudioCheck(getActivity(), new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // The queue is the whole list converted in order, so position
                                // points at the tapped story. For example, tapping item 2 of 10
                                // queues all ten stories and starts the third.
                                StarrySky.with().
                                        playMusic(AudioDataUtil.getSongInfosConvert(mySongInfoList), position);
                                // The static song list read by PlayDetailActivity is replaced
                                // rather than appended to, so it mirrors exactly the queue just
                                // started.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(AudioDataUtil.getSongInfosConvert(mySongInfoList));
                                Intent intent = new Intent(getContext(), PlayDetailActivity.class);
                                // The objectId tells the detail screen which story was tapped, and
                                // fromType is set to 0 before the activity starts.
                                intent.putExtra("songId", mySongInfoList.get(position).getObjectId());
                                MainActivity.fromType = 0;
                                startActivity(intent);
                            }
                        });
                    }
                });

            }
        });
    }

    private void getAllData() {
        // The URL comes from the story.data.url system property when it is set, otherwise from a
        // fixed default. The file is saved as data.json in the cache folder.
        DownloadUtil.get().download(System.getProperty("story.data.url", "http://cdn.example/gsapp/data.json"), dataFlieCachepath, "data.json", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // The file is parsed before the post, so the UI Runnable only copies the parsed
                // results into the list.
                AudioDataUtil.dealFile(file);
                // Not getActivity(), which returns null if the fragment has been detached by the
                // time the download finishes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        mySongInfoList.addAll(AudioDataUtil.getShengXiaonData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // On failure, dealFile is still called, with null, and the list is then filled the
                // same way as on success. This ensures the loading dialog always closes.
                AudioDataUtil.dealFile(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        mySongInfoList.addAll(AudioDataUtil.getShengXiaonData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void initParmers(Bundle parms) {

    }
}
