/*
 * Callback for tab clicks, split by whether the tab was newly selected or reselected.
 */
package com.elviza.story.weight;

public interface OnTabSelectListener {
    public void onTabSelect(int position);

    public void onTabReselect(int position);
}
