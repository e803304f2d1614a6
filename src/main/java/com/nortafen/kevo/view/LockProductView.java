/*
 * Compound view showing a lock product as a square icon with a text label, inflated from its own
 * layout. The attribute constructors read an optional icon resource (index 0) and label (index 1)
 * and apply them through the public setters; the one-argument constructor only inflates.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.ViewIds;

public class LockProductView extends LinearLayout {
    private TextView labelView;
    private SquareImageView iconView;

    public LockProductView(Context context) {
        super(context);
        inflateViews(context);
    }

    public LockProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
        applyAttributes(context, attrs);
    }

    public LockProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews(context);
        applyAttributes(context, attrs);
    }

    private void inflateViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_lock_product, this, true);

        iconView = (SquareImageView) view.findViewById(R.id.lock_product_icon);
        labelView = (TextView) view.findViewById(R.id.lock_product_label);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleable.LockProductItem);

        // With none of the view's attributes present, the layout's defaults stay and the array is
        // recycled early.
        if (a.getIndexCount() == 0) {
            a.recycle();
            return;
        }

        int defaultValue = -1;

        // -1 marks a missing icon resource, so only a real id replaces the layout's image.
        int pictureRes = a.getResourceId(0, defaultValue);
        if (pictureRes != defaultValue) {
            setIconDrawable(pictureRes);
        }

        String label = a.getString(1);
        if (label != null) {
            setLockLabel(label);
        }

        a.recycle();
    }

    public void setLockLabel(String text) {
        labelView.setText(text);
    }

    public void setIconDrawable(int resId) {
        iconView.setImageResource(resId);
    }
}
