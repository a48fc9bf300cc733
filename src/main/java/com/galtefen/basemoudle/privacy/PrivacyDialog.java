/*
 * Gates app start-up behind a privacy consent dialog, then fetches remote ad configuration before
 * handing control back to the caller. check reads the stored consent flag: if set, it initializes
 * SDKs and fetches at once; if not, showPrivacy shows a non-cancelable dialog whose links open the
 * terms and policy screens. Agreeing stores the flag, initializes SDKs and fetches; declining
 * stores false and finishes the activity. getADWeight downloads JSON on a background thread,
 * stores its values through SPUtil or writes defaults on failure, then calls
 * OnLoadSplashADListener.load on the UI thread.
 */
package com.galtefen.basemoudle.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.manager.bean.ADSetBean;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PrivacyDialog extends Dialog {

    /**
     * Preference key for the consent flag; read in check and written by both dialog buttons.
     */
    public static String SP_PRIVACY = "sp_privacy";
    private static String SP_VERSION_CODE = "sp_version_code";

    /**
     * Holds the last value check read; only check uses it.
     */
    private static boolean isCheckPrivacy = false;

    /**
     * Not cancelable by back press or outside touch, so the user must choose a button.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static void check(Activity activity, OnLoadSplashADListener loadSplashADListener) {
        isCheckPrivacy = (boolean) SPUtil.get(SP_PRIVACY, false);
        if (isCheckPrivacy) {
            InitSDKUtil.initSDK(activity);
            getADWeight(activity, 0, loadSplashADListener);
        } else {
            showPrivacy(activity, loadSplashADListener);
        }
    }

    private static void showPrivacy(Activity activity, OnLoadSplashADListener loadSplashADListener) {
        PrivacyDialog dialog = new PrivacyDialog(activity);
        TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String string = activity.getResources().getString(R.string.privacy_tips);
        String key1 = activity.getResources().getString(R.string.privacy_tips_key1);
        String key2 = activity.getResources().getString(R.string.privacy_tips_key2);
        // Both key strings must occur in the tips text; indexOf returns -1 otherwise, which is not
        // a valid span start.
        int start1 = string.indexOf(key1);
        int start2 = string.indexOf(key2);
        SpannableString ss = new SpannableString(string);
        // Each key range gets blue color and an 18dp size (the true flag makes the size
        // density-independent), then a clickable span on the same range below.
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBlue)), start1, start1 + key1.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBlue)), start2, start2 + key2.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, TermsActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super keeps ClickableSpan from applying its link
                // color and underline, so the blue ForegroundColorSpan shows and no underline is
                // drawn.
                ds.setUnderlineText(false);
            }
        }, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the tap flash; LinkMovementMethod is what routes touches
        // to the ClickableSpans.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(ss);

        //设置dialog的大小
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Example: a display 1080 pixels wide gives a dialog 864 pixels wide.
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal is stored explicitly and the host activity finishes; the ad listener is
                // never called on this path.
                SPUtil.put(SP_PRIVACY, false);
                dialog.dismiss();
                activity.finish();
                ToastUtil.shortShow(activity, "您需要同意用户协议及隐私政策才能继续使用我们的产品和服务");
            }
        });

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Consent is saved before SDK initialization; from is 1 so the listener can tell
                // fresh consent from the stored-consent path in check, which passes 0.
                SPUtil.put(SP_PRIVACY, true);
                InitSDKUtil.initSDK(activity);
                getADWeight(activity, 1, loadSplashADListener);
            }
        });
    }


    /**
     * from passes unchanged to the listener. Each call builds its own client with 3-second
     * connect, write and read timeouts, and the URL can be overridden with the story.adconfig.url
     * system property.
     */
    public static void getADWeight(Activity activity, int from, OnLoadSplashADListener loadSplashADListener) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("story.adconfig.url", "http://203.0.113.10:1337/apps/1"))
                .build();

        Call call = client.newCall(request);
        //通过子线程获取广告配置权重json字符串
        new Thread() {
            @Override
            public void run() {
                try {
                    // execute blocks until the response arrives, which is why it runs on this
                    // thread rather than the UI thread.
                    Response response = call.execute();
                    // Non-200: close the response, write defaults and call back, then return so
                    // the shared callback after the catch does not fire a second time.
                    if (response.code() != 200) {
                        response.close();
                        doLoadWeightError();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadSplashADListener.load(from);
                            }
                        });
                        return;
                    }
                    //获取广告配置权重json字符串
                    System.out.println("接口配置");
                    String result = response.body().string();
                    ADSetBean data = new Gson().fromJson(result, ADSetBean.class);
                    // Gson returns null for an empty body; throwing sends that case into the catch
                    // so defaults are written.
                    if (data == null) {
                        throw new JsonParseException("empty ad config");
                    }
                    // isApplyQuanXian becomes false only when the installed version code equals
                    // the code the config holds for the detected ROM; unrecognised ROMs get true.
                    // Example: version 12 with a config code of 12 gives false, a code of 11 gives
                    // true.
                    if (Rom.isEmui()) {
                        BaseSplashActivity.isApplyQuanXian = MyUtil.getAppVersionCode(activity) != data.huawei_code;
                    } else if (Rom.isOppo()) {
                        BaseSplashActivity.isApplyQuanXian = MyUtil.getAppVersionCode(activity) != data.oppo_code;
                    } else if (Rom.isMiui()) {
                        BaseSplashActivity.isApplyQuanXian = MyUtil.getAppVersionCode(activity) != data.xiaomi_code;
                    } else if (Rom.isVivo()) {
                        BaseSplashActivity.isApplyQuanXian = MyUtil.getAppVersionCode(activity) != data.vivo_code;
                    } else {
                        BaseSplashActivity.isApplyQuanXian = true;
                    }
                    // Values go to preferences under the same keys doLoadWeightError writes.
                    SPUtil.put("SP_GDT_SPLASH", data.GDT_SPLASH);
                    SPUtil.put("SP_GDT_BANNER", data.GDT_BANNER);
                    SPUtil.put("SP_GDT_NATIVE", data.GDT_NATIVE);
                    SPUtil.put("SP_GDT_REWARD", data.GDT_REWARD);
                    SPUtil.put("SP_CSJ_SPLASH", data.CSJ_SPLASH);
                    SPUtil.put("SP_CSJ_BANNER", data.CSJ_BANNER);
                    SPUtil.put("SP_CSJ_NATIVE", data.CSJ_NATIVE);
                    SPUtil.put("SP_CSJ_REWARD", data.CSJ_REWARD);
                    SPUtil.put("SP_NO_PERMISSION", data.No_Permission);
                    SPUtil.put("SP_DIALOG_UPLOAD", data.Dialog_Upload);
                    SPUtil.put("SP_ONPAUSETIME", data.onPauseTime);
                } catch (IOException | JsonParseException e) {
                    doLoadWeightError();
                }
                // Reached after success or a caught failure, switching to the UI thread before
                // calling the listener.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashADListener.load(from);
                    }
                });
            }
        }.start();

    }

    /**
     * Fallback config: 1 for each of the eight ad keys, false for the two flags and 10000 for
     * SP_ONPAUSETIME, with isApplyQuanXian set true as for unrecognised ROMs.
     */
    private static void doLoadWeightError() {
        //请求失败时写入默认配置
        BaseSplashActivity.isApplyQuanXian = true;
        SPUtil.put("SP_GDT_SPLASH", 1);
        SPUtil.put("SP_GDT_BANNER", 1);
        SPUtil.put("SP_GDT_NATIVE", 1);
        SPUtil.put("SP_GDT_REWARD", 1);
        SPUtil.put("SP_CSJ_SPLASH", 1);
        SPUtil.put("SP_CSJ_BANNER", 1);
        SPUtil.put("SP_CSJ_NATIVE", 1);
        SPUtil.put("SP_CSJ_REWARD", 1);
        SPUtil.put("SP_NO_PERMISSION", false);
        SPUtil.put("SP_DIALOG_UPLOAD", false);
        SPUtil.put("SP_ONPAUSETIME", 10000);
        System.out.println("默认配置");
    }

    /**
     * code is the from value: 0 when consent was already stored, 1 right after the user agrees.
     */
    public interface OnLoadSplashADListener {
        void load(int code);
    }
}
