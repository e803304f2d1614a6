/*
 * Inflates one fixed layout into a holder that carries no data, so it can serve as a
 * SectionedAdapter row factory such as the divider one. Binding does nothing because the item type
 * is Void.
 */
package com.nortafen.kevo.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutHolderFactory implements SectionedAdapter.ViewFactory<Void> {

    int layoutId = -1;

    public LayoutHolderFactory(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the view its layout params from parent
        // without adding it; RecyclerView attaches the view itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Void item) {

    }

    private static final class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
