/*
 * A LinearLayoutManager whose R override builds a q_2 scroller, sets the requested position as its
 * target and hands it to S.
 */
package app.maps.ui;

import app.adapter.RouteEditor;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.q_2;

public final class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(int orientation) {
        super(orientation);
    }

    @Override
    public final void R(RecyclerView recyclerView, int position) {
        Context context = recyclerView.getContext();
        // Each call makes a new scroller from the RecyclerView's context with the argument 1.
        RouteEditor scroller = new q_2(context, 1);
        scroller.targetPosition = position;
        S(scroller);
    }
}
