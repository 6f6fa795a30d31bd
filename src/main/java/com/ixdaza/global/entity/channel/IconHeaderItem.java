package com.ixdaza.global.entity.channel;

import androidx.leanback.widget.HeaderItem;

/**
 * Row header of the channel browser: the leanback header id and name, plus the drawable id of the
 * row's icon.
 */
public class IconHeaderItem extends HeaderItem {
    private final int iconResId;

    public IconHeaderItem(long id, String name, int iconResId) {
        super(id, name);
        this.iconResId = iconResId;
    }
}
