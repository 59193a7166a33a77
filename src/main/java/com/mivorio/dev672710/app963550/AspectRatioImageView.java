package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * A View that displays an image derived from another View's width OR height (uses the specified
 * aspect ratio). Any View can be used a base for the target.
 */
public class AspectRatioImageView extends ImageView {

    // The View's whose dimensions need to be tracked
    private final int targetViewId;
    private final double widthRatio;
    private final double heightRatio;
    private final boolean fitWidth;
    private final boolean fitHeight;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // fitMode is a bit mask: bit 1 turns on fit-to-width and bit 2 turns on
        // fit-to-height. A value of 3 sets both, so the image is fitted inside both dimensions.
        fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1;
        fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2;
        targetViewId = a.getResourceId(R.styleable.AspectRatioImageView_targetViewId, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        double resizeWidth = widthSize - horizontalPadding;
        double resizeHeight = heightSize - verticalPadding;

        // The target view is looked up only when an id is set and at least one ratio differs from
        // 1.0. With both ratios at 1.0 the available size comes from the measure specs alone.
        if (targetViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parent = getParent();

            // Only ancestors are searched, nearest first, up to the window's root view. The first
            // one with a matching id ends the walk, whether or not it has layout params; when none
            // matches, the specs alone apply.
            while (parent instanceof View) {
                View view = (View) parent;
                if (view.getId() == targetViewId) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        int targetWidthSize = view.getMeasuredWidth();
                        // A fixed positive layout size takes precedence over the measured size.
                        // MATCH_PARENT and WRAP_CONTENT are negative, so those fall back to the
                        // measured value.
                        if (params.width > 0) {
                            targetWidthSize = params.width;
                        }
                        double targetWidth = targetWidthSize * widthRatio;

                        int targetHeightSize = view.getMeasuredHeight();
                        if (params.height > 0) {
                            targetHeightSize = params.height;
                        }
                        double targetHeight = targetHeightSize * heightRatio;

                        // Example: a target 400 wide with widthRatio 0.5 and 20 of horizontal
                        // padding gives a limit of 180.
                        targetWidth -= horizontalPadding;
                        targetHeight -= verticalPadding;

                        // Target limits can only shrink the space taken from the specs, never
                        // enlarge it. A limit of zero or less is ignored.
                        if (targetWidth > 0 && resizeWidth > targetWidth) {
                            resizeWidth = targetWidth;
                        }
                        if (targetHeight > 0 && resizeHeight > targetHeight) {
                            resizeHeight = targetHeight;
                        }
                    }
                    break;
                }
                parent = view.getParent();
            }
        }

        /* Try to set dimensions based on image aspect ratio to avoid graphic display issues */
        Drawable d = getDrawable();
        if (d != null) {
            if (fitWidth && fitHeight) {
                double bounds_w = d.getIntrinsicWidth();
                double bounds_h = d.getIntrinsicHeight();
                // A drawable without an intrinsic size, such as a plain colour (-1), falls through
                // to normal measuring.
                if (bounds_w > 0 && bounds_h > 0) {
                    // The smaller scale keeps the whole image inside both bounds. Example: 300x300
                    // available and a 600x200 drawable give min(0.5, 1.5) = 0.5, so the image is
                    // 300x100. The +0.5 rounds to the nearest pixel.
                    double ratio = Math.min(Math.abs(resizeWidth / bounds_w), Math.abs(resizeHeight / bounds_h));
                    bounds_w *= ratio;
                    bounds_h *= ratio;
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (bounds_w + 0.5) + horizontalPadding, View.MeasureSpec.EXACTLY);
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (bounds_h + 0.5) + verticalPadding, View.MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitWidth) {
                double bounds_w = d.getIntrinsicWidth();
                double bounds_h = d.getIntrinsicHeight();
                if (bounds_w > 0) {
                    // Height follows the available width and the width spec is passed through
                    // unchanged. Example: 200 available and a 400x300 drawable give a height of
                    // 150.
                    bounds_h = resizeWidth * bounds_h / bounds_w;
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (bounds_h + 0.5) + verticalPadding, View.MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitHeight) {
                double bounds_w = d.getIntrinsicWidth();
                double bounds_h = d.getIntrinsicHeight();
                if (bounds_h > 0) {
                    bounds_w = resizeHeight * bounds_w / bounds_h;
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (bounds_w + 0.5) + horizontalPadding, View.MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
