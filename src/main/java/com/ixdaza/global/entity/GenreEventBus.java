package com.ixdaza.global.entity;

/**
 * Event reporting whether the item with itemId is checked, plus a from value. Unlike the
 * selection event, every field stays mutable through setters.
 */
public class GenreEventBus {

    String itemId;
    boolean checked;
    int from;

    public GenreEventBus(String itemId, boolean checked, int from) {
        this.itemId = itemId;
        this.checked = checked;
        this.from = from;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getFrom() {
        return from;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
