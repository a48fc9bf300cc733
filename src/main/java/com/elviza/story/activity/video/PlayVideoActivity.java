/*
 * Plays one video full screen, with its cover shown until the stream is ready, under a top bar
 * holding a back title and a favourite star. The item comes from the static nowPlayVideo when its
 * songUrl equals the "videoUrl" extra; otherwise it is built from the extras. Favourite state
 * lives in the LitePal table MyVideoFacoritesSave, keyed by the video url in songId, and
 * showFavourite redraws the star on start and after each toggle. When the activity finishes, the
 * shared static state is reset.
 */
package com.elviza.story.activity.video;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.elviza.story.R;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.bean.MyVideoFacoritesSave;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.ToastUtil;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays extra "videoUrl"; the star saves or removes nowPlayVideo as a video favourite.
 */
public class PlayVideoActivity extends FragmentActivity {

    /**
     * Static and shared with other classes, so it outlives this activity until it is cleared in
     * onDestroy.
     */
    public static List<MySongInfo> songSaveList = new ArrayList<>();
    /**
     * Set by the caller before launch; used only when its songUrl equals the extra.
     */
    public static MySongInfo nowPlayVideo;

    private ImageView btnShouCang;
    private MySongInfo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        String title = getIntent().getStringExtra("title");
        video = nowPlayVideo;
        // The static item is used only when it describes the same url. A stale nowPlayVideo from
        // an earlier video, or a missing extra, leads to a fresh item built from the extras, so
        // the favourite key matches what plays.
        if (video == null || videoUrl == null || !videoUrl.equals(video.songUrl)) {
            video = new MySongInfo();
            video.songUrl = videoUrl;
            video.songCover = imgUrl;
            video.songName = title;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels; at density 2.0 this is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(this);
        tvTitle.setText("〈  " + (title == null ? "" : title));
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(16);
        tvTitle.setOnClickListener(v -> finish());
        // Zero width with weight 1 lets the title take all the space left of the star.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnShouCang = new ImageView(this);
        btnShouCang.setOnClickListener(v -> toggleFavourite());
        bar.addView(btnShouCang);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        // The star shows whether a row with this url already exists; this needs btnShouCang to
        // have been created above.
        showFavourite(!LitePal.where("songId = ?", video.songUrl).find(MyVideoFacoritesSave.class).isEmpty());
        GlideUtils.loadImageView(this, imgUrl, cover);
        videoView.setMediaController(new MediaController(this));
        // The cover is hidden only once the video is prepared, so it covers the black frame while
        // buffering.
        videoView.setOnPreparedListener(mp -> {
            cover.setVisibility(View.GONE);
            videoView.start();
        });
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // only the toast appears.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.toast("播放失败");
            return true;
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    private void toggleFavourite() {
        // Queries the table again on every tap instead of caching, so the toggle follows the
        // stored state. The star and toast change only when the save reports success.
        if (LitePal.where("songId = ?", video.songUrl).find(MyVideoFacoritesSave.class).isEmpty()) {
            if (new MyVideoFacoritesSave(video).save()) {
                showFavourite(true);
                ToastUtil.toast("收藏成功");
            }
        } else if (LitePal.deleteAll(MyVideoFacoritesSave.class, "songId = ?", video.songUrl) > 0) {
            showFavourite(false);
            ToastUtil.toast("已取消");
        }
    }

    private void showFavourite(boolean saved) {
        btnShouCang.setImageResource(saved ? R.drawable.notify_btn_favorite_checked : R.drawable.notify_btn_light_favorite_normal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callers only append to the list, so it is emptied when the player closes.
        if (isFinishing()) {
            songSaveList.clear();
            // With nowPlayVideo cleared, the next launch builds its item from the extras unless a
            // caller sets it again.
            nowPlayVideo = null;
        }
    }
}
