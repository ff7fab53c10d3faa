/*
 * Adds item click callbacks in the AdapterView style to a RecyclerView. As each child attaches,
 * the view registers itself as that child's click and long-click listener unless the child already
 * has a click listener, and gives it the theme's selectable background when it has none. Clicks
 * are mapped to the child's adapter position and passed to the listeners with a null parent and id
 * 0.
 */
package com.ixdenix.api.widget;


import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

public class ClickableRecyclerView extends RecyclerView implements View.OnClickListener, View.OnLongClickListener {
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemLongClickListener itemLongClickListener;

    public ClickableRecyclerView(
            final Context context, final AttributeSet attrs
    ) {
        super(context, attrs, 0);
    }

    /**
     * Resolves the theme attribute to a resource, then reads the same attribute from that resource
     * to get the drawable.
     */
    private void setDefaultBackground(final View view) {
        final TypedValue value = new TypedValue();
        // 16843534 is android.R.attr.selectableItemBackground
        this.getContext()
                .getTheme()
                .resolveAttribute(16843534, value, true);
        final TypedArray array = this.getContext()
                .getTheme()
                .obtainStyledAttributes(
                        value.resourceId,
                        new int[]{16843534}
                );
        view.setBackground(array.getDrawable(0));
        array.recycle();
    }

    @Override
    public final void onChildAttachedToWindow(final View view) {
        // Children with their own click listener keep both their click and long-click handling;
        // this one check decides both.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        if (view.getBackground() == null) {
            this.setDefaultBackground(view);
        }
    }

    @Override
    public final void onClick(final View view) {
        if (this.itemClickListener != null) {
            // Adapter position of the clicked item, -1 when it is not known
            final RecyclerView.ViewHolder viewHolder = this.findContainingViewHolder(view);
            int position = -1;
            if (viewHolder != null) {
                final RecyclerView owner = this;
                if (owner != null) {
                    position = viewHolder.getAbsoluteAdapterPosition();
                }
            }
            // A position of -1, when no holder is found or it has no adapter position, is dropped.
            if (position >= 0) {
                this.itemClickListener.onItemClick(null, view, position, 0L);
            }
        }
    }

    /**
     * Returns the listener's result, or false when nothing handles the long click, so it is not
     * consumed.
     */
    @Override
    public final boolean onLongClick(final View view) {
        if (this.itemLongClickListener != null) {
            final RecyclerView.ViewHolder viewHolder = this.findContainingViewHolder(view);
            int position = -1;
            if (viewHolder != null) {
                final RecyclerView owner = this;
                if (owner != null) {
                    position = viewHolder.getAbsoluteAdapterPosition();
                }
            }
            if (position >= 0) {
                return this.itemLongClickListener.onItemLongClick(null, view, position, 0L);
            }
        }
        return false;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
