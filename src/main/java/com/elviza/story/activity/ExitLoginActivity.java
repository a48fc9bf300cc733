/*
 * Shows the signed-in user's nickname and offers two ways out: deleting the account record
 * remotely, or only signing out on the device. Both paths end the same way. They overwrite the
 * stored "USER_INFO" with an empty serialized UserInfo, post event 10069 on the default RxBus, and
 * finish the activity. Account deletion sits behind two confirmations: a warning dialog and then
 * an AlertDialog. Only after both does the remote delete run. The local cleanup happens only when
 * that delete succeeds.
 */
package com.elviza.story.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.UpdateListener;

import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.UserUtil;
import com.elviza.story.R;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Reads the current user through UserUtil.getUserInfo, so a user record must be available when the
 * activity is created.
 */
public class ExitLoginActivity extends FragmentActivity {

    TextView tv_nick_name, tv_zhuxiao;
    PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_login);
        // Created once here and reused as the loading indicator for the delete request.
        promptDialog = new PromptDialog(this);
        Titlebar.initTitleBar(this);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_zhuxiao = findViewById(R.id.tv_zhuxiao);
        tv_nick_name.setText("用户名：" + UserUtil.getUserInfo().getNickName());
        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First confirmation; the detailed AlertDialog is built only inside confirm, so
                // cancelling here skips the second dialog entirely.
                UtilDialog.showWarningDialog(ExitLoginActivity.this, "取消", "确定", "你确定要注销账号吗？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExitLoginActivity.this);
                        builder.setIcon(android.R.drawable.alert_dark_frame);
                        builder.setTitle("温馨提示");
                        builder.setMessage("1、注销后将直接删除您的个人信息\n2、注销后将直接删除您的会员信息\n3、如已开通VIP将会停止正在享受的特权服务\n4、确认注销后无法恢复账号");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading prompt stays up until the delete callback dismisses
                                // it on either branch.
                                promptDialog.showLoading("加载中...");
                                // A fresh UserInfo carrying only the current objectId is enough to
                                // address the record to delete; no other fields are copied.
                                UserInfo userInfo = new UserInfo();
                                userInfo.setObjectId(UserUtil.getUserInfo().getObjectId());
                                userInfo.delete(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        // The callback receives a null exception on success; any
                                        // non-null exception takes the failure branch and keeps
                                        // the activity open.
                                        if (e == null) {
                                            promptDialog.dismiss();
                                            Toast.makeText(ExitLoginActivity.this, "注销账号成功", Toast.LENGTH_SHORT).show();
                                            // Replaces the stored user with an empty one, which is
                                            // what the local sign-out in exit also does.
                                            SPUtil.put("USER_INFO", GsonUtil.toJson(new UserInfo()));
                                            // Posted after the stored user is cleared, so any
                                            // subscriber reacting to 10069 would read the emptied
                                            // value.
                                            RxBus.getDefault().post(10069, "");
                                            finish();
                                        } else {
                                            Toast.makeText(ExitLoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                            promptDialog.dismiss();
                                        }
                                    }
                                });
                            }

                        });
                        // The negative button does nothing beyond the dialog's own dismissal.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                });
            }
        });

    }

    /**
     * Local sign-out only; it never contacts the remote store, so the account record remains.
     * Presumably wired from the layout, since it takes the clicked View.
     */
    public void exit(View view) {
        UtilDialog.showWarningDialog(ExitLoginActivity.this, "取消", "确定", "确定要退出吗？", new OnDialogOnclikListener() {
            @Override
            public void confirm() {
                SPUtil.put("USER_INFO", GsonUtil.toJson(new UserInfo()));
                RxBus.getDefault().post(10069, "");
                finish();
            }
        });

    }
}
