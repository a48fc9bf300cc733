package com.elviza.story.adapter;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Receiver of the row helpers in ViewHolderCreator.kt: views are looked up in itemView.
 */
public class ViewHolderCreator<T> {

    @Nullable
    public final View itemView;

    public ViewHolderCreator(@Nullable View itemView) {
        this.itemView = itemView;
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }
}
