// Stand-in for ExpandableTextView (ctetin): text collapsed to a few lines with a 展开/收起 toggle.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private String content = "";
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setContent(String text) {
        content = text == null ? "" : text;
        expanded = false;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) post(this::render);
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(content);
            return;
        }
        StaticLayout full = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), width).build();
        if (full.getLineCount() <= COLLAPSED_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (expanded) {
            sb.append(content).append(' ');
        } else {
            int end = Math.max(0, full.getLineEnd(COLLAPSED_LINES - 1) - 5);
            sb.append(content, 0, end).append("… ");
        }
        int start = sb.length();
        sb.append(expanded ? "收起" : "展开");
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = !expanded;
                render();
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(sb);
    }
}
