package com.ixdaza.global.utils;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that keeps which positions are selected. No position is selected until a
 * subclass selects one.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Number of view types; one unless a subclass says otherwise.
     */
    public int getViewTypeCount() {
        return 1;
    }
}
