package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Mirrors the last value passed to setSpanCount and is the base for every recomputation.
     */
    protected int spanCount;
    /**
     * Held weakly so the manager does not keep a detached view alive. It is reset to empty on
     * detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class LayoutSpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public LayoutSpanUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first, so each deferred request recomputes only once.
            // Before API 16 only the older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Re-compute the span for ourselves, since it should now be the view's with.
            int spanCount = computeSpanCount(ColumnGridLayoutManager.this.spanCount);
            // This assumes the view's current layout manager is a GridLayoutManager.
            GridLayoutManager manager = (GridLayoutManager)recyclerView.getLayoutManager();
            manager.setSpanCount(spanCount);
        }
    }

    /**
     * Expects a positive spanCount, because the target width divides the screen width by it.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // If the view is not measured, then we need to assume we don't know how many columns fit.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSpanUpdater(recyclerView));
            return spanCount;
        }

        // Start off with the given span as the "default"
        Context context = recyclerView.getContext();
        if (ScreenUtils.isLargeScreen(context)) {
            int bestSpan = spanCount;
            int viewWidth = recyclerView.getWidth();  // Total width of our view
            int screenWidth = ScreenUtils.getScreenWidth(context);    // Total screen width
            int bestDiffToTargetWidth = Integer.MAX_VALUE;  // Lowest difference between item width and target column width
            int previousDiff = Integer.MAX_VALUE;  // Previous calculated difference
            // At most nine spans are tried, starting from the current one, and the search stops as
            // soon as the difference grows. Example: screen 1200 with span 3 gives a target of
            // 400. For a view 1800 wide, spans 3, 4, 5 and 6 give differences of 200, 50, 40 and
            // 100, so the result is 5.
            int maxSpan = spanCount + 9;

            // Desired picture size
            int targetColumnWidth = screenWidth / spanCount;
            for (int span = spanCount; span < maxSpan; span++) {
                int itemWidth = viewWidth / span;
                int diff = Math.abs(itemWidth - targetColumnWidth);

                if (diff < bestDiffToTargetWidth) {
                    // If the distance to the target width gets lower, we are still improving.
                    bestDiffToTargetWidth = diff;
                    bestSpan = span;
                } else if (diff > previousDiff) {
                    // If the distance gets worse, then we can stop iterating.
                    break;
                }
                previousDiff = diff;
            }

            return bestSpan;
        }

        // If we are dealing with a non-widescreen device (probably))
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Recompute on attach, since the view may already have a width here.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeping the field in sync means deferred recomputation starts from the latest span.
        this.spanCount = spanCount;
    }
}
