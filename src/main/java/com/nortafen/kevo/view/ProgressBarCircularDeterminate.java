/*
 * Spinner view that draws a filled pie wedge growing clockwise from the top, with its center
 * erased to leave a ring. Each onDraw while animating advances sweepProgress and calls invalidate
 * again until the wedge passes a full circle, so repeated redraws drive the animation rather than
 * a timer. The wedge is painted into an offscreen bitmap so the erasing circle cuts a hole only in
 * the wedge, not in what lies beneath. The background color given in XML becomes the arc color
 * while the real background is made transparent; reset and restart return the sweep to its start.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nortafen.ui.extensions.ViewExtensionsKt;

public class ProgressBarCircularDeterminate extends DimmableLayout {

    private Paint fillPaint;
    private RectF arcBounds;
    private Paint bitmapPaint;
    private boolean animating;
    private boolean fastSpin;
    private boolean needsClear;
    private Paint clearPaint;
    /**
     * Arc color; the overridden setBackgroundColor writes it, so an XML background ends up here.
     */
    int color;
    private Bitmap buffer;
    float sweepBase;
    float sweepExtra;
    int tickCount;
    /**
     * Total sweep to animate; the animation ends once sweepProgress exceeds ten times this value.
     */
    int sweepDegrees;
    int sweepProgress;
    /**
     * -90 degrees starts the arc at the top, since Canvas angles run clockwise from the 3 o'clock
     * position.
     */
    int startAngle;

    public ProgressBarCircularDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = Color.parseColor("#1E88E5");  // default color
        fillPaint = null;
        arcBounds = null;
        bitmapPaint = null;
        animating = true;
        fastSpin = true;
        needsClear = false;
        clearPaint = null;
        buffer = null;
        sweepBase = 0;
        sweepExtra = 0;
        tickCount = 0;
        sweepDegrees = 360;
        sweepProgress = 1;
        startAngle = -90;

        // Sets color through the overridden setBackgroundColor, replacing the default above before
        // the paints are built.
        setAttributes(attrs);

        fillPaint = createFillPaint();
        // getWidth is 0 during construction, so these bounds start empty; drawSweep sets them to
        // the real size on every frame.
        arcBounds = createBounds();
        bitmapPaint = new Paint();
        clearPaint = createClearPaint();
    }

    protected void setAttributes(AttributeSet attrs) {
        this.setMinimumHeight(ViewExtensionsKt.dipsToPixels(this, 32.0F));
        this.setMinimumWidth(ViewExtensionsKt.dipsToPixels(this, 32.0F));

        String namespace = "http://schemas.android.com/apk/res/android";
        String backgroundAtt = "background";
        int defaultValue = -1;
        // A resource reference is resolved to its color; failing that a literal color value is
        // tried, and failing that the default blue is used. A literal color of exactly -1 counts
        // as absent.
        int backgroundId = attrs.getAttributeResourceValue(namespace, backgroundAtt, defaultValue);
        if (backgroundId != defaultValue) {
            this.setBackgroundColor(this.getResources().getColor(backgroundId));
        } else {
            defaultValue = -1;
            int backgroundColor = attrs.getAttributeIntValue(namespace, backgroundAtt, defaultValue);
            if (backgroundColor != defaultValue) {
                this.setBackgroundColor(backgroundColor);
            } else {
                int color = Color.parseColor("#1E88E5");
                this.setBackgroundColor(color);
            }
        }

        // This later call lowers the minimum height from 32 dp to 3 dp; the 32 dp minimum width
        // stays.
        this.setMinimumHeight(ViewExtensionsKt.dipsToPixels(this, 3.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsClear) {
            // Clear the canvas before beginning a draw event
            // to avoid image artifacts as the spinner animates
            canvas.drawColor(Color.TRANSPARENT);

            // unset the flag
            needsClear = false;
        }

        // The fixed string does not contain "andersen", so isAndersen stays false and animating
        // alone decides whether the sweep is drawn.
        boolean isAndersen = false;
        if ("eraProductionExternal".contains("andersen")) {
            isAndersen = true;
        }

        if (!isAndersen) {
            if (this.animating) drawSweep(canvas);
        }
    }

    @Override
    public void setBackgroundColor(int color) {

        // keep the view's own background transparent; the color is used for the arc
        super.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));

        // only overwrite the enable color if the view is currently enabled
        if (this.isEnabled()) {
            // enabledColor receives the color in use before this call replaces it.
            this.enabledColor = this.color;
        }

        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;

        // redraw with the new color
        this.invalidate();
    }

    /**
     * reset leaves fastSpin off, so after a restart the sweep advances one tenth of a degree per
     * frame unless enableFastSpin is called.
     */
    public void restart() {
        reset();
        animating = true;
        this.invalidate();
    }

    /**
     * From the next frame each step adds 50 tenths (5 degrees): starting at 1, the sweep passes
     * 3600 after 72 steps, about 73 frames instead of about 3600.
     */
    public void enableFastSpin() {
        this.fastSpin = true;
    }

    public void reset() {
        // set all fields back to default values
        animating = false;
        fastSpin = false;
        needsClear = true;
        sweepBase = 0;
        sweepExtra = 0;
        tickCount = 0;
        sweepDegrees = 360;
        sweepProgress = 1;
        startAngle = -90;
    }

    private void drawSweep(Canvas canvas) {
        boolean finished = false;

        // sweep progress is kept in tenths of a degree
        if (this.sweepProgress > (this.sweepDegrees * 10)) {
            // Past the full sweep, this last frame is drawn without scheduling another, which ends
            // the redraw loop.
            finished = true;
        } else {
            // increment sweep progress, faster when fast spin is on
            if (this.fastSpin) {
                this.sweepProgress += 50;
            } else {
                this.sweepProgress += 1;
            }
        }

        this.fillPaint.setColor(this.color);
        // Bounds follow the current size each frame, since layout happens after construction.
        this.arcBounds.set(0, 0, this.getWidth(), this.getHeight());

        // Created once at the size of the first canvas and reused for later frames.
        if (this.buffer == null) {
            this.buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas bufferCanvas = new Canvas(this.buffer);

        // Erase previous renders before starting each new render
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Integer division drops the fraction, so sweepProgress 1801 draws 180 degrees; useCenter
        // true fills a pie wedge rather than a stroke.
        bufferCanvas.drawArc(this.arcBounds, this.startAngle, this.sweepProgress / 10, true, this.fillPaint);

        // The view's center, used as the center of the erasing circle.
        int clearWidth = this.getWidth() / 2;
        int clearHeight = this.getHeight() / 2;

        // shrink the cleared circle by 8 dp so only a ring of the arc stays visible
        int clearRadius = (this.getWidth() / 2) - ViewExtensionsKt.dipsToPixels(this, 8.0F);
        // Drawn with the CLEAR paint, this erases the buffer inside the circle and leaves only the
        // outer band of the wedge.
        bufferCanvas.drawCircle(clearWidth, clearHeight, clearRadius, this.clearPaint);

        // draw the clear mask to the canvas
        canvas.drawBitmap(this.buffer, 0, 0, this.bitmapPaint);

        // Scheduling another draw from inside onDraw keeps the animation running frame after
        // frame.
        if (!finished) {
            this.invalidate();
        }
    }

    private Paint createFillPaint() {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.color);

        return fillPaint;
    }

    private RectF createBounds() {
        // initialize boundaries
        return new RectF(0.0f, 0.0f, this.getWidth(), this.getHeight());
    }

    private Paint createClearPaint() {
        // create an "eraser" for a donut hole
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.getResources().getColor(android.R.color.transparent));
        // CLEAR mode makes anything drawn with this paint erase to transparent, whatever the paint
        // color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        return paint;
    }
}
