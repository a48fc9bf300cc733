/*
 * Builds styled text by appending pieces and attaching span objects to exactly the range just
 * added. Every span uses one flag, which defaults to exclusive-exclusive and can be changed with
 * setFlag. Each append returns this, so calls can be chained. findAndSpan styles text already
 * present by searching it, and the static spanText helpers wrap a whole string without a builder.
 */
package com.elviza.story.weight;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

public class Spanny extends SpannableStringBuilder {
    /**
     * Read by the private setSpan for every span this instance adds; setFlag changes only spans
     * added afterwards.
     */
    private int flag;

    public Spanny() {
        super("");
        flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public Spanny(CharSequence text) {
        super(text);
        flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public Spanny(CharSequence text, Object what) {
        // this(text) runs first so the flag is set before the span is attached.
        this(text);
        this.setSpan(what, 0, text.length());
    }

    public Spanny(CharSequence text, Object... whats) {
        this(text);
        for (Object what : whats)
            this.setSpan(what, 0, this.length());
    }

    /**
     * Each span covers length minus text length up to length: appending "cd" to "ab" spans 2 to 4.
     */
    public Spanny appends(CharSequence text, Object... whats) {
        this.append(text);
        for (Object what : whats)
            this.setSpan(what, this.length() - text.length(), this.length());
        return this;
    }

    public Spanny append(CharSequence text, Object what) {
        this.append(text);
        this.setSpan(what, this.length() - text.length(), this.length());
        return this;
    }

    /**
     * Appends the text prefixed with a '.' placeholder that the icon is drawn over.
     *
     * @param icon - The icon to span over the placeholder.
     * @return The SpannableStringBuilder.
     */
    public Spanny append(CharSequence text, ImageSpan icon) {
        text = "." + text;
        this.append(text);
        // For "ab" plus "cd", the builder becomes "ab.cd" and the icon covers 2 to 3, which is
        // only the dot.
        this.setSpan(icon, this.length() - text.length(), this.length() - text.length() + 1);
        return this;
    }

    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Deprecated
    public Spanny appendText(CharSequence text) {
        return append(text);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        this.setSpan(what, start, end, this.flag);
    }

    /*
     * Searches for all occurrences of 'key' in the text and spans each of them
     * with a span obtained from 'getSpan'.
     */
    public Spanny findAndSpan(CharSequence key, GetSpan getSpan) {
        // Asks getSpan for a new object on each match, since attaching the same span object again
        // moves it. The search skips past each match, so the key "aa" in "aaa" spans only 0 to 2.
        // The key must be non-empty, or the index never advances.
        int stringIndex = 0;
        while (stringIndex != -1) {
            stringIndex = this.toString().indexOf(key.toString(), stringIndex);
            if (stringIndex != -1) {
                this.setSpan(getSpan.getSpan(), stringIndex, stringIndex + key.length());
                stringIndex += key.length();
            }
        }
        return this;
    }

    public static SpannableString spanText(CharSequence text, Object... whats) {
        SpannableString Spannable = new SpannableString(text);
        for(Object what : whats)
            Spannable.setSpan(what, 0, text.length(), Spanny.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Spannable;
    }

    public static SpannableString spanText(CharSequence text, Object what) {
        SpannableString Spannable = new SpannableString(text);
        Spannable.setSpan(what, 0, text.length(), Spanny.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Spannable;
    }


    public interface GetSpan {
        Object getSpan();
    }

}
