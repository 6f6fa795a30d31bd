package com.ixdaza.global.entity;

/**
 * Event reporting whether the item with languagesId is checked, plus a from value. Unlike the
 * selection event, every field stays mutable through setters.
 */
public class GenreEventBus {

    String languagesId;
    boolean checked;
    int from;

    public GenreEventBus(String languagesId, boolean checked, int from) {
        this.languagesId = languagesId;
        this.checked = checked;
        this.from = from;
    }

    public String getLanguagesId() {
        return languagesId;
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

    public void setLanguagesId(String languagesId) {
        this.languagesId = languagesId;
    }
}
