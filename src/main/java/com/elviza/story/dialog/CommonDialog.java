/*
 * A dialog built in code: a rounded white panel holding a title, a message and two equal-width
 * buttons side by side. The chainable setters fill in the texts and the listener, and setSingle
 * hides the negative button so the positive one takes the whole row. Both buttons forward to the
 * one OnClickBottomListener, which must be set before either button is tapped.
 */
package com.elviza.story.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elviza.story.R;

/**
 * Title, message and a positive/negative button pair; setSingle(true) keeps only the positive one.
 */
public class CommonDialog extends Dialog {

    private final TextView titleTv;
    private final TextView messageTv;
    private final TextView negtiveBn;
    private final TextView positiveBn;
    private OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // Keeps the panel at least 280 dp wide even when its texts are short.
        root.setMinimumWidth(dp(280));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        titleTv = text(context, 18, Color.BLACK);
        messageTv = text(context, 15, Color.DKGRAY);
        messageTv.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        negtiveBn = text(context, 16, Color.GRAY);
        positiveBn = text(context, 16, Color.RED);
        // Zero width with weight 1 splits the row evenly; each button is 40 dp tall.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, dp(40), 1);
        buttons.addView(negtiveBn, half);
        // A copy of the params, so each button has its own instance.
        buttons.addView(positiveBn, new LinearLayout.LayoutParams(half));
        root.addView(titleTv);
        root.addView(messageTv);
        root.addView(buttons);
        setContentView(root);
        // Touching outside does not close it; the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        // The listener is read at click time, so setting it after construction works; with none
        // set, a tap throws a NullPointerException.
        positiveBn.setOnClickListener(v -> onClickBottomListener.onPositiveClick());
        negtiveBn.setOnClickListener(v -> onClickBottomListener.onNegtiveClick());
    }

    private int dp(int value) {
        // Converts dp to pixels by density and truncates; for example, 16 dp at 2.75 gives 44 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Each setter returns this for chaining; none of them shows the dialog.
     */
    public CommonDialog setPositive(String positive) {
        positiveBn.setText(positive);
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        negtiveBn.setText(negtive);
        return this;
    }

    public CommonDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        // GONE rather than INVISIBLE, so the weighted positive button expands to fill the row.
        negtiveBn.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        onClickBottomListener = listener;
        return this;
    }
}
