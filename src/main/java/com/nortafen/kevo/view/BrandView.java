/*
 * Compound view that inflates a brand layout into itself and shows a logo image, which XML
 * attributes can set and tint. Every constructor inflates first, so logoView is bound before
 * applyAttributes or either public setter uses it; the one-argument constructor skips attribute
 * reading.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.ViewIds;

public class BrandView extends LinearLayout {
    private ImageView logoView;

    public BrandView(Context context) {
        super(context);
        inflateViews(context);
    }

    public BrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
        applyAttributes(context, attrs);
    }

    public BrandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews(context);
        applyAttributes(context, attrs);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_brand_option, this, true);
        logoView = (ImageView) view.findViewById(R.id.brand_logo);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleable.BrandView);

        // With none of this view's attributes present, the layout's own logo is left as is, and
        // the array is still recycled before returning.
        if (a.getIndexCount() == 0) {
            a.recycle();
            return;
        }

        // -1 marks an absent value for both lookups: index 0 is the logo resource and index 1 the
        // tint. A color of exactly -1, which is opaque white, reads the same as absent and leaves
        // the tint unset.
        int defaultValue = -1;

        int logoRes = a.getResourceId(0, defaultValue);
        if (logoRes != defaultValue) {
            setLogoDrawable(logoRes);
        }

        int color = a.getColor(1, defaultValue);
        if (color != defaultValue) {
            setLogoTintColor(color);
        }

        a.recycle();
    }

    public void setLogoDrawable(int resId) {
        logoView.setImageResource(resId);
    }

    public void setLogoTintColor(int color) {
        // A plain color filter uses SRC_ATOP mode, so opaque logo pixels take the color and
        // transparent ones stay clear.
        logoView.setColorFilter(color);
    }
}
