/*
 * Plain dialog with a theme resource whose whole content is a view built by the caller.
 */
package com.galtefen.basemoudle.gdt;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MyDialog extends Dialog {

    public MyDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
