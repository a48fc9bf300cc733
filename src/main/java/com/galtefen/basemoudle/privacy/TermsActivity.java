/*
 * Shows the user agreement as a plain title and scrollable text, and provides showText, the view
 * builder that the privacy screen also uses.
 */
package com.galtefen.basemoudle.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 用户协议; 同意隐私政策前也可打开, 不依赖任何 SDK
 */
public class TermsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(this, "用户协议",
                "欢迎使用宝宝故事。\n\n"
                        + "1. 本应用为儿童提供故事、儿歌和视频的播放服务，请在家长陪同下使用。\n"
                        + "2. 您可以使用微信登录；登录后可开通会员，会员可收听全部内容并免除广告。\n"
                        + "3. 会员为虚拟服务，开通后在有效期内生效，到期后需续费。\n"
                        + "4. 请勿利用本应用从事违法活动，不得复制、传播本应用中的内容。\n"
                        + "5. 我们可能更新本协议，更新后将在应用内公布。");
    }

    /**
     * Builds the whole screen in code: a white vertical column padded 16dp on every side, an 18sp
     * title, then a ScrollView holding the body so only the text scrolls. It also sets the window
     * title and replaces any content view already set.
     */
    static void showText(Activity activity, String title, String text) {
        // 16dp converted to pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(tvTitle);
        ScrollView scrollView = new ScrollView(activity);
        TextView tvContent = new TextView(activity);
        tvContent.setText(text);
        tvContent.setTextColor(Color.DKGRAY);
        // Top padding separates the body from the title.
        tvContent.setPadding(0, pad, 0, 0);
        scrollView.addView(tvContent);
        root.addView(scrollView);
        activity.setTitle(title);
        activity.setContentView(root);
    }
}
