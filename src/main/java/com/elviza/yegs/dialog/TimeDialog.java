/*
 * Bottom sheet with a sleep timer that offers 10, 30 or 60 minutes, or cancels the timer. Each
 * choice passes a delay in milliseconds to StarrySky's stopByTimedOff, shows a centered toast
 * confirming the choice, and closes the sheet. Only the width and gravity are changed, so the
 * window keeps its layout height.
 */
package com.elviza.yegs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtefen.basemoudle.util.ToastUtil;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;

import java.util.Objects;

public class TimeDialog extends Dialog {

    TextView tv_time10 ;
    TextView tv_time30 ;
    TextView tv_time60 ;
    TextView tv_time_cancel ;
    Activity activity ;
    public TimeDialog(Activity act ) {
        super(act, R.style.dialog);
        setContentView(R.layout.dialog_time);
        tv_time10 = findViewById(R.id.tv_time10);
        tv_time30 = findViewById(R.id.tv_time30);
        tv_time60 = findViewById(R.id.tv_time60);
        tv_time_cancel = findViewById(R.id.tv_time_cancel);
        activity = act ;

        Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = Objects.requireNonNull(getWindow()).getAttributes();
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        tv_time10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000*3600 is one hour in milliseconds, and dividing by 6 gives 600000 ms, which
                // is the 10 minutes named in the toast.
                StarrySky.with().stopByTimedOff(1000*3600/6, false, false);
                ToastUtil.toastCenter("设置成功，将会在10分钟后自动停止播放");
                dismiss();
            }
        });

        tv_time30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Half an hour: 3600000 / 2 = 1800000 ms, which matches the 30-minute message.
                StarrySky.with().stopByTimedOff(1000*3600/2, false, false);
                ToastUtil.toastCenter("设置成功，将会在30分钟后自动停止播放");
                dismiss();
            }
        });

        tv_time60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3600000 ms is the full hour.
                StarrySky.with().stopByTimedOff(1000*3600, false, false);
                ToastUtil.toastCenter("设置成功，将会在60分钟后自动停止播放");
                dismiss();
            }
        });

        tv_time_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen uses a delay of 0 as its cancel choice, and the toast reports that
                // the timer was cancelled.
                StarrySky.with().stopByTimedOff(0, false, false);
                ToastUtil.toastCenter("定时已取消");
                dismiss();
            }
        });
    }
}
