/*
 * Shows one item of a list parsed from "HuiBeng.json" in a WebView and loops its audio while it is
 * shown. The item on screen is the static resultBean, which must be set before the activity
 * starts. The list is loaded here, and the previous/next buttons move a wrapping index through it,
 * reassign resultBean and redraw. Moving only happens after a warning dialog is confirmed and
 * PlayNumUtil.playHuiBenCheck calls back. Finishing the activity stops playback and clears
 * resultBean.
 */
package com.elviza.story.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.UiUtil;
import com.google.gson.Gson;
import com.elviza.story.R;
import com.elviza.story.bean.HuiBenBean;
import com.elviza.story.util.MediaPlayerUtil;
import com.elviza.story.util.PlayNumUtil;
import com.elviza.story.util.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HuiBenWebActivity extends FragmentActivity {
    WebView webview;
    View play_music;

    View tv_next;

    View tv_last;

    View play;
    View pause;

    /**
     * Position of resultBean within list; taken from the "nowIndex" extra and used only by the
     * previous/next handlers.
     */
    int nowIndex = 0;
    /**
     * Static, so a caller sets it before launching; initPage dereferences it without a null check.
     */
    public static HuiBenBean.ResultBean resultBean;
    List<HuiBenBean.ResultBean> list = new ArrayList<>();

    /**
     * Starts true because initPage begins playback right away.
     */
    boolean isPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_detail);
        Titlebar.initTitleBar(this);
        webview = findViewById(R.id.webview);
        play_music = findViewById(R.id.play_music);

        play = findViewById(R.id.play);
        pause = findViewById(R.id.pause);
        tv_last = findViewById(R.id.tv_last);
        tv_next = findViewById(R.id.tv_next);
        nowIndex = getIntent().getIntExtra("nowIndex", 0);
        // The list has to be loaded before any handler runs; initPage itself reads only
        // resultBean, not the list.
        dealListFile("HuiBeng.json");
        initPage();

        play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    isPlay = false;
                    UiUtil.visible(play);
                    UiUtil.gone(pause);
                    // Stopping is global to the shared MediaPlayerUtil player, not tied to this
                    // item.
                    MediaPlayerUtil.getMediaPlayer().stopPlay();
                } else {
                    isPlay = true;
                    play();
                    UiUtil.gone(play);
                    UiUtil.visible(pause);
                }
            }
        });

        tv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilDialog.showWarningDialog(HuiBenWebActivity.this, "取消", "确定", "是否学习上一篇？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playHuiBenCheck(HuiBenWebActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // Wraps backwards: with 5 items and nowIndex 0, it becomes -1 and
                                // is reset to 4.
                                nowIndex--;
                                if (nowIndex == -1) {
                                    nowIndex = list.size() - 1;
                                }
                                resultBean = list.get(nowIndex);
                                initPage();
                            }
                        });
                    }
                });

            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilDialog.showWarningDialog(HuiBenWebActivity.this, "取消", "确定", "是否学习下一篇？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playHuiBenCheck(HuiBenWebActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // Wraps forwards: with 5 items and nowIndex 4, it becomes 5, equal
                                // to list.size(), and is reset to 0.
                                nowIndex++;
                                if (nowIndex == list.size()) {
                                    nowIndex = 0;
                                }
                                resultBean = list.get(nowIndex);
                                initPage();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Renders the current item's books_content into the WebView, then restarts audio. It shows the
     * pause control because playback is running after this.
     */
    final void initPage() {
        WebViewUtil.initRichTextWebview(webview, resultBean.getBooks_content(), 1);

        play();
        isPlay = true;

        UiUtil.gone(play);
        UiUtil.visible(pause);
    }


    /**
     * Replays the same resource_url whenever playback finishes, so audio loops until stopPlay is
     * called.
     */
    private void play() {
        MediaPlayerUtil.getMediaPlayer().player(resultBean.getResource_url(), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                play();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleanup only when the activity is really finishing, not on every pause; clearing the
        // static field keeps the old item from lingering after the screen closes.
        if (isFinishing()) {
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            resultBean = null;
        }
    }


    public void dealListFile(String name) {
        // Cleared first so calling this again replaces the contents instead of appending
        // duplicates.
        list.clear();

        // Text comes from SimulateNetAPI.getOriginalFundData for the given name and is parsed by
        // Gson into HuiBenBean; its result list is appended in order, so list indexes follow the
        // file order.
        Gson gson = new Gson();
        HuiBenBean dataBean = gson.fromJson(SimulateNetAPI.getOriginalFundData(
                BaseApplication.Companion.getInstance(), name), HuiBenBean.class);
        list.addAll(dataBean.getResult());

    }
}
