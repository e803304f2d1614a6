/*
 * Stand-in for com.badoualy.stepperindicator.StepperIndicator (not served): a plain view that
 * shows the step count as a row of circles, the current step filled.
 */
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepperIndicator extends View {

    private final Paint stepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int stepCount;
    private int currentStep;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
        stepPaint.setStyle(Paint.Style.STROKE);
        stepPaint.setStrokeWidth(radius / 3);
        stepPaint.setColor(Color.GRAY);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.DKGRAY);
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        if (currentStep > stepCount) {
            currentStep = stepCount;
        }
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        if (currentStep < 0 || currentStep > stepCount) {
            throw new IllegalArgumentException("Invalid step value " + currentStep);
        }
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (radius * 4), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount <= 0) {
            return;
        }
        float gap = radius * 4;
        float start = (getWidth() - gap * (stepCount - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int step = 0; step < stepCount; step++) {
            float x = start + gap * step;
            // Only the current step is filled here, and earlier steps stay outlined like later
            // ones. The library's indicator also joins the circles with lines, marks finished
            // steps as done and animates step changes.
            canvas.drawCircle(x, y, radius, step == currentStep ? currentPaint : stepPaint);
        }
    }
}
