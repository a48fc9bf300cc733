/*
 * Builds three dialogs from one layout wrapped in MyDialog, each widened to 96% of the screen
 * width and made non-cancelable. showWarningDialog fills in caller text, sets close icon and
 * button visibility, sends button clicks to an OnDialogOnclikListener before dismissing, and asks
 * NativeManager to show an ad in the layout's container. showExitAppDialog uses fixed text and
 * finishes the activity on confirm, and showNoADWarningDialog repeats showWarningDialog without
 * the ad.
 */
package com.galtefen.basemoudle.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.manager.NativeManager;
import com.galtefen.basemoudle.util.UiUtil;

public class UtilDialog {
    /**
     * 提示框
     */
    public static void showWarningDialog(Activity context, String cancelstr, String confirmstr, String title, OnDialogOnclikListener listener) {
        // Passes true as isShow, so the close icon is set visible.
        showWarningDialog(context, cancelstr, confirmstr, title, true, listener);
    }

    /**
     * 提示框,带原生广告
     */
    public static void showWarningDialog(Activity context, String cancelstr, String confirmstr, String title, boolean isShow, OnDialogOnclikListener listener) {
        // A null parent means the root view's XML layout params are not applied; the dialog's
        // width comes from the window params set below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.how_to_use_di_zi_gui_shipin, null);
        final MyDialog dialog = new MyDialog(context, contentView, R.style.dialog);

        Window dialogWindow = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives 1080 * 0.96 = 1036.8, which the int cast
        // truncates to 1036.
        params.width = (int) (display.getWidth() * 0.96);    // 宽度设置为屏幕的0.96
        dialogWindow.setAttributes(params);     //设置生效

        ImageButton close_image = contentView.findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title_view = contentView.findViewById(R.id.change_result_head);
        title_view.setText(title);
        Button cancel_btn = contentView.findViewById(R.id.about_us);
        cancel_btn.setText(cancelstr);
        Button confirm_btn = contentView.findViewById(R.id.close_button);
        // isShow governs only the close icon; each button's visibility follows whether its own
        // text is non-empty, and TextUtils.isEmpty treats null as empty.
        UiUtil.setVisible(close_image, isShow);
        UiUtil.setVisible(cancel_btn, !TextUtils.isEmpty(cancelstr));
        UiUtil.setVisible(confirm_btn, !TextUtils.isEmpty(confirmstr));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so a callback that throws leaves the dialog
                // open.
                listener.cancle();
                dialog.dismiss();
            }
        });
        confirm_btn.setText(confirmstr);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm();
                dialog.dismiss();
            }
        });
        // Each call puts its ad into this dialog's own container view, found in the freshly
        // inflated layout.
        NativeManager.showAD(context, contentView.findViewById(R.id.container));

        // Not cancelable, so back press and outside touches don't close it; the close icon or a
        // button must.
        dialog.setCancelable(false);
        dialog.show();
    }
    ///退出程序的dialog
    public static void showExitAppDialog(FragmentActivity context) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.how_to_use_di_zi_gui_shipin, null);
        final MyDialog dialog = new MyDialog(context, contentView, R.style.dialog);

        Window dialogWindow = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (display.getWidth() * 0.96);    // 宽度设置为屏幕的0.96
        dialogWindow.setAttributes(params);     //设置生效

        // The close icon's visibility is never set in this method, so it stays as the layout
        // defines it.
        ImageButton close_image = contentView.findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button cancel_btn = contentView.findViewById(R.id.about_us);
        // Unlike the warning dialogs, labels are fixed and no button visibility depends on text.
        cancel_btn.setText("关  闭");
        Button confirm_btn = contentView.findViewById(R.id.close_button);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_btn.setText("退  出");

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog first takes its window down before the activity that owns it
                // finishes.
                dialog.dismiss();
                context.finish();
            }
        });
        TextView title_view = contentView.findViewById(R.id.change_result_head);
        title_view.setText("确定退出？");

        NativeManager.showAD(context, contentView.findViewById(R.id.container));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same steps as the six-argument showWarningDialog minus the NativeManager call, so the
     * layout's container is left as inflated.
     */
    public static void showNoADWarningDialog(Activity context, String cancelstr, String confirmstr, String title, boolean isShow, OnDialogOnclikListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.how_to_use_di_zi_gui_shipin, null);
        final MyDialog dialog = new MyDialog(context, contentView, R.style.dialog);
        Window dialogWindow = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (display.getWidth() * 0.96);    // 宽度设置为屏幕的0.96
        dialogWindow.setAttributes(params);     //设置生效
        ImageButton close_image = contentView.findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title_view = contentView.findViewById(R.id.change_result_head);
        title_view.setText(title);
        Button cancel_btn = contentView.findViewById(R.id.about_us);
        cancel_btn.setText(cancelstr);
        Button confirm_btn = contentView.findViewById(R.id.close_button);
        UiUtil.setVisible(close_image, isShow);
        UiUtil.setVisible(cancel_btn, !TextUtils.isEmpty(cancelstr));
        UiUtil.setVisible(confirm_btn, !TextUtils.isEmpty(confirmstr));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancle();
                dialog.dismiss();
            }
        });
        confirm_btn.setText(confirmstr);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

}
