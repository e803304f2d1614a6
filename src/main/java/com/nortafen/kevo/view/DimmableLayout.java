/*
 * Relative layout that swaps its background between a stored enabled color and a fixed light grey
 * when its enabled state changes, and keeps redrawing itself while a view animation runs.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DimmableLayout extends RelativeLayout{
    public DimmableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Not assigned in this class, so it stays 0 (fully transparent) unless set elsewhere in the
     * package.
     */
    int enabledColor;
    final int disabledColor = Color.parseColor("#E2E2E2");
    public boolean locked = false;
    boolean animating = false;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled){
            setBackgroundColor(enabledColor);
        }
        else{
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }


    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating from inside onDraw schedules another draw, so frames repeat until
        // onAnimationEnd clears the flag.
        if(animating){
            invalidate();
        }
    }
}
