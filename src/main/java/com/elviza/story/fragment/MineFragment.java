/*
 * Builds the account screen: the login and membership header, a switch whose value is pushed to
 * TTAdSdk and GlobalSetting, links to other screens, a dialog that leads to the app's store page,
 * and a QQ group link. initLoginStatus runs once in onLazyLoad and again on every RxBus event with
 * code 10069, so the header follows login or membership changes made elsewhere. The switch value
 * is stored in SPUtil under open_gexing and applied to both SDKs at load and on each toggle. The
 * bus subscription is disposed in onDestroyView.
 */
package com.elviza.story.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.privacy.PrivacyPolicyActivity;
import com.galtefen.basemoudle.privacy.TermsActivity;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.DateUtils;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.Rom;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UiUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.elviza.story.R;
import com.elviza.story.activity.ExitLoginActivity;
import com.elviza.story.activity.MyShouCangActivity;
import com.elviza.story.activity.MyVideoShouCangActivity;
import com.elviza.story.activity.OpenVipActivity;
import com.elviza.story.activity.SettingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MineFragment extends BaseFragment {
    LinearLayout kds, kefu, user, yingshi, haoping, shoucang, video_shoucang, setting;
    /**
     * Preference key for the switch state; when no value is stored it reads as true.
     */
    public final static String open_gexing = "open_gexing";
    RelativeLayout rl_user_info, rl_vip;
    ImageView iv_icon, iv_vip;
    TextView un_login, tv_nick_name, tv_vip_status, tv_btn_kaitong;
    Switch set_gexing;
    Activity activity;
    Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initParmers(Bundle parms) {
    }

    @Override
    protected void bindView(View view) {
        kds = view.findViewById(R.id.kds);
        kefu = view.findViewById(R.id.kefu);
        user = view.findViewById(R.id.user);
        yingshi = view.findViewById(R.id.yingshi);
        haoping = view.findViewById(R.id.haoping);
        shoucang = view.findViewById(R.id.shoucang);
        video_shoucang = view.findViewById(R.id.video_shoucang);
        setting = view.findViewById(R.id.setting);
        rl_user_info = view.findViewById(R.id.rl_user_info);
        iv_icon = view.findViewById(R.id.iv_icon);
        iv_vip = view.findViewById(R.id.iv_vip);
        un_login = view.findViewById(R.id.un_login);
        tv_nick_name = view.findViewById(R.id.tv_nick_name);
        tv_vip_status = view.findViewById(R.id.tv_vip_status);
        rl_vip = view.findViewById(R.id.rl_vip);
        tv_btn_kaitong = view.findViewById(R.id.tv_btn_kaitong);
        set_gexing = view.findViewById(R.id.set_gexing);
        activity = getActivity();
    }

    /**
     * Logged-in users see their nickname, and the button text and status line differ between VIP
     * users (with the due date) and non-VIP users; tapping the header then opens
     * ExitLoginActivity. Logged-out users see the login prompt, and tapping the header calls
     * LoginTools.wxLogin.
     */
    private void initLoginStatus() {
        if (UserUtil.isLogin()) {
            UiUtil.gone(un_login);
            UiUtil.visible(tv_nick_name);
            UiUtil.visible(tv_vip_status);
            tv_nick_name.setText("ID：" + UserUtil.getUserInfo().getNickName());
            if (UserUtil.isVIP()) {
                UiUtil.visible(iv_vip);
                tv_btn_kaitong.setText("立即续费");
                tv_vip_status.setText("到期时间：" + DateUtils.formatDueDate(UserUtil.getUserInfo().getDueTime()));

            } else {
                UiUtil.gone(iv_vip);
                tv_btn_kaitong.setText("立即开通");
                tv_vip_status.setText("会员状态：未开通");

            }
            // setOnClickListener replaces the previous listener, so repeated calls from bus events
            // leave exactly one header action, matching the current login state.
            rl_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), ExitLoginActivity.class));
                }
            });
            // If loading the avatar fails, the error is logged and the rest of the header stays as
            // already updated.
            try {
                GlideUtils.loadCircleImageView(getContext(), UserUtil.getUserInfo().getHeadPath(), iv_icon);
            } catch (Exception e) {
                LOG.e(">>>", ">>>>>>>>>>>>>>>>>>>>>>>>   " + e);
            }

        } else {
            UiUtil.visible(un_login);
            UiUtil.gone(tv_nick_name);
            UiUtil.gone(tv_vip_status);
            rl_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginTools.wxLogin(getContext());
                }
            });
            tv_btn_kaitong.setText("立即开通");
            tv_vip_status.setText("会员状态：未开通");
            UiUtil.gone(iv_vip);
            GlideUtils.loadCircleImageView(getContext(), "", iv_icon);
        }
    }

    @Override
    protected void onLazyLoad() {
        // observeOn is needed because initLoginStatus changes views, which must happen on the main
        // thread.
        disposable = RxBus.getDefault().toObservable(10069, String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                initLoginStatus();
            }
        });
        // On MIUI the kefu row shows only when BaseSplashActivity.isApplyQuanXian is true; on any
        // other ROM it always shows.
        UiUtil.setVisible(kefu, Rom.isMiui() ? BaseSplashActivity.isApplyQuanXian : true);
        // The stored flag is applied before the change listener is attached, so setChecked here
        // neither shows a toast nor writes back to SPUtil.
        boolean isOpen = (boolean) SPUtil.get(open_gexing, true);
        set_gexing.setChecked(isOpen);
        // Checked maps to data "1" for TTAdSdk and personalized state 0 for GlobalSetting;
        // unchecked maps to "0" and 1.
        if (isOpen) {
            openCSJGexing("1");
            GlobalSetting.setPersonalizedState(0);
        } else {
            openCSJGexing("0");
            GlobalSetting.setPersonalizedState(1);
        }
        set_gexing.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The new value is saved before the SDKs are updated, so the next load restores it.
            SPUtil.put(open_gexing, isChecked);
            if (isChecked) {
                openCSJGexing("1");
                GlobalSetting.setPersonalizedState(0);
                ToastUtil.toast("个性化广告已开启");
            } else {
                openCSJGexing("0");
                GlobalSetting.setPersonalizedState(1);
                ToastUtil.toast("个性化广告已关闭");
            }
        });
        initLoginStatus();

        rl_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the VIP screen.
                if (!UserUtil.isLogin()) {
                    LoginTools.wxLogin(getContext());
                } else {
                    startActivity(new Intent(getContext(), OpenVipActivity.class));
                }
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TermsActivity.class);
                startActivity(intent);
            }
        });
        yingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value of joinQQGroup is not used; a failure shows only as its toast.
                joinQQGroup("iN2xnkkuYrjPEYwWyhgm3FnroOZXFvqL");
            }
        });

        haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog dialog = new PrivacyDialog(mContext);
                // The shared PrivacyDialog layout gets its text and both button labels overwritten
                // before show, so it serves as the prompt for the store page here.
                TextView tv = dialog.findViewById(R.id.tv_privacy_tips);
                tv.setText("软件定期更新...期待您的好评,大家有想需要的功能，可以在应用市场评论留言哦，只要看到了，我们会立马新添加功能的哦！");
                TextView btn_exit = dialog.findViewById(R.id.btn_exit);
                btn_exit.setText("下次再说");
                TextView btn_enter = dialog.findViewById(R.id.btn_enter);
                btn_enter.setText("前往评论鼓励");
                // The dialog width is 80% of the display width, truncated to int: a display 1080
                // px wide gives 864 px.
                Display display = activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.8);
                dialog.getWindow().setAttributes(lp);
                dialog.show();
                btn_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the store is opened, so it is no longer
                        // showing when the user returns.
                        dialog.dismiss();
                        try {
                            // The market URI names this app's own package, so the store page shown
                            // is for this app.
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            // 手机上没有安装应用市场
                            toast("您的手机没有安装对应的应用市场");
                            e.printStackTrace();
                        }
                    }
                });
                btn_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyShouCangActivity.class));
            }
        });

        video_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyVideoShouCangActivity.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // Disposing keeps later 10069 events from updating views that no longer exist.
            disposable.dispose();
        }
    }


    /****************
     *
     * 发起手Q客户端申请加群流程。
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // startActivity throws ActivityNotFoundException when nothing can handle the URI, and the
        // catch turns that into a toast and a false result.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            toast("请先安装手机QQ哦");
            return false;
        }
    }

    /**
     * Builds a TTAdConfig with only data set and pushes it with TTAdSdk.updateAdConfig. The method
     * is static and keeps no state, so each call sends only the given value.
     */
    private static void openCSJGexing(String isGeXing) {
        TTAdConfig configBuilder = new TTAdConfig.Builder()
                .data(isGeXing)
                .build();
        TTAdSdk.updateAdConfig(configBuilder);
    }
}
