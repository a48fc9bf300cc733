/*
 * Callback handed the media list chosen in the picker after a successful result.
 */
package com.galtefen.basemoudle.imageVideoPicker;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnSelectedFinishListener {
    void onSelected(List<LocalMedia> list);
}
