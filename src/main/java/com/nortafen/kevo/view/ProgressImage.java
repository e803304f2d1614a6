/*
 * Dimmable layout that paints a drawable into an offscreen bitmap and reveals it from the bottom
 * edge upward as a counter grows, redrawing each frame until the full height shows. onDraw hands
 * every frame to drawProgress, which clears the bitmap, draws the drawable, erases everything
 * above the revealed band and copies the result to the view's canvas. setDrawable must be called
 * before anything appears.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.ui.extensions.ViewExtensionsKt;

public class ProgressImage extends DimmableLayout {

    private Drawable drawable;
    private Rect clipRect = null;
    private Paint bitmapPaint = null;
    private Paint clearPaint = null;
    private Bitmap buffer = null;
    boolean running = false;
    /**
     * At Integer.MAX_VALUE, progress / 20 exceeds any view height, so the drawable is drawn whole
     * with no animation.
     */
    int progress = Integer.MAX_VALUE;

    public ProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);

        clipRect = new Rect();
        bitmapPaint = new Paint();
        clearPaint = createClearPaint();
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is fixed for the partner build flavor
        if(!"brandProductionExternal".contains("northwind")){
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetProgress() {
        if("brandProductionExternal".contains("northwind")){
            progress = 0;
            running = false;
            invalidate();
        }
        else{
            startProgress();
        }
    }

    public void startProgress() {
        running = true;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }


    /**
     * android:background is read first as a resource reference, then as a literal int; if neither
     * is found the background becomes 0, which is transparent. The 3dp minimum height set at the
     * end replaces the 32dp one set at the start.
     */
    protected void setAttributes(AttributeSet attrs) {
        setMinimumHeight(ViewExtensionsKt.dipsToPixels(this,32));
        setMinimumWidth(ViewExtensionsKt.dipsToPixels(this,32));

        int result = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","background",-1);
        if(result != -1){
            setBackgroundColor(getResources().getColor(result));
        }
        else{
            int backgroundColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","background",-1);
            if(backgroundColor != -1){
                setBackgroundColor(backgroundColor);
            }
            else{
                setBackgroundColor(0);
            }
        }
        setMinimumHeight(ViewExtensionsKt.dipsToPixels(this,3));
    }

    private void drawProgress(Canvas canvas) {
        // Created once, at the canvas size of the first draw, and reused for every later frame.
        if (buffer == null) {
            buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),  Bitmap.Config.ARGB_8888);
        }
        Canvas bitmapCanvas = new Canvas(buffer);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (drawable == null) {
            Logger.warn("Drawable was not set");
            return;
        }

        // Need to force a mutation here so only one copy of the drawable mutates (rather than all)
        Drawable outlineMutable = drawable.mutate();

        if (progress <= 0) {
            canvas.drawColor(Color.TRANSPARENT);
        }

        int scaler = 20;

        // Every 20 units of progress reveal one pixel; on a 200px canvas the drawable is complete
        // once progress reaches 4000.
        if (progress / scaler < canvas.getHeight()) {
            Rect clip = canvas.getClipBounds();
            // The rectangle spans from the top to progress / 20 pixels above the bottom; with
            // height 200 and progress 1400 it covers rows 0 to 130, leaving the bottom 70 pixels
            // visible after the clear.
            clipRect.set(clip.left, clip.top, clip.right, clip.bottom - progress / scaler);

            outlineMutable.setBounds(bitmapCanvas.getClipBounds());
            outlineMutable.draw(bitmapCanvas);

            bitmapCanvas.drawRect(clipRect, clearPaint);

            canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

            // Running adds 140 per frame, seven pixels; otherwise 1 per frame, one pixel every 20
            // frames.
            if (running) {
                progress += 140;
            } else {
                progress += 1;
            }

            // Requesting another draw keeps the loop going; the else branch ends it by not
            // invalidating.
            invalidate();
        } else {
            outlineMutable.setBounds(bitmapCanvas.getClipBounds());
            outlineMutable.draw(bitmapCanvas);
            canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
        }
    }

    private Paint createClearPaint() {
        Paint paint = new Paint(0);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }
}
