package com.nortafen.kevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that is persistently square always.  That is, its width and height will always
 * be equal.
 *
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller side after normal measuring, so the view never grows beyond either
        // measured size.
        int smallerValue = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(smallerValue, smallerValue);
    }
}
