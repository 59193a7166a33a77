/*
 * A RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is swapped for null only after the superclass detach finishes; passing true
        // makes RecyclerView remove and recycle the views it currently shows.
        swapAdapter(null, true);
    }
}
