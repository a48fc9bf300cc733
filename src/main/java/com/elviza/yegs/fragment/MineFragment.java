/*
 * Builds the 'mine' tab, a column of rows that open settings, terms, privacy policy, favourites
 * lists, a support group or a rating prompt. bindView looks up the rows and keeps the host
 * activity, and onLazyLoad attaches the click handlers, so no row responds before it runs. The
 * rating row reuses PrivacyDialog with its own text, sizes it to 80% of the screen width, and its
 * confirm button sends the user to the app-store page for this package. The support row calls
 * joinQQGroup, which fires a QQ deep link and shows a toast when no app handles it.
 */
package com.elviza.yegs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.privacy.PrivacyPolicyActivity;
import com.galtefen.basemoudle.privacy.TermsActivity;
import com.elviza.yegs.R;
import com.elviza.yegs.activity.MyShouCangActivity;
import com.elviza.yegs.activity.MyVideoShouCangActivity;
import com.elviza.yegs.activity.SettingActivity;

public class MineFragment extends BaseFragment {

    /**
     * Row views looked up in bindView; click listeners are attached to them later in onLazyLoad.
     */
    LinearLayout kds, kefu, user, yingshi, haoping, shoucang, video_shoucang, setting;
    /**
     * Host activity captured in bindView; the rating dialog reads the display size and the package
     * name from it.
     */
    Activity activity;

    @Override
    public void initParmers(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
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

        activity = getActivity();
    }

    @Override
    protected void onLazyLoad() {
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TermsActivity.class);
                startActivity(intent);
            }
        });
        yingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Support row: tries to open a QQ group by its key, and any failure is reported by
                // a toast inside joinQQGroup.
                joinQQGroup("YOUR_QQ_GROUP_KEY");
            }
        });
        haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrivacyDialog serves here as a generic two-button prompt: its tip text and both
                // button labels are overwritten with rating-request wording.
                final PrivacyDialog privacyDialog = new PrivacyDialog(mContext);
                TextView tvTips = privacyDialog.findViewById(R.id.tv_privacy_tips);
                tvTips.setText("软件定期更新...期待您的好评,大家有想需要的功能，可以在应用市场评论留言哦，只要看到了，我们会立马新添加功能的哦！");

                TextView btnExit = privacyDialog.findViewById(R.id.btn_exit);
                btnExit.setText("下次再说");
                TextView btnEnter = privacyDialog.findViewById(R.id.btn_enter);
                btnEnter.setText("前往评论鼓励");

                // Width example: a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864 pixels;
                // only the width is set, so the height keeps the dialog's own value.
                Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                privacyDialog.getWindow().setAttributes(p);
                privacyDialog.show();


                // Listeners are attached after show(), but still inside this same click handler on
                // the main thread, so they are in place before any tap on the dialog is handled.
                btnEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        try {
                            // The market: URI asks an installed app-store app for this package's
                            // details page; if none can handle it, startActivity throws and the
                            // catch shows a toast instead.
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            toast("您的手机没有安装对应的应用市场");
                            e.printStackTrace();
                        }
                    }
                });

                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                    }
                });


            }
        });

        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),MyShouCangActivity.class));
            }
        });

        video_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),MyVideoShouCangActivity.class));
            }
        });

    }

    /****************
     *
     * 发起添加群流程，通过手Q客户端申请加群
     *
     * @param key 群Key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // Builds an implicit intent from a QQ deep-link URI whose query carries an encoded join
        // address ending in the group key; no package is set, so Android resolves whichever app
        // registers that scheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no app handles the URI, and that is the only path that
            // returns false.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            toast("请先安装手机QQ哦");
            return false;
        }
    }


}
