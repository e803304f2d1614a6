/*
 * Same time-range view as its parent, but inflated from the inverse layout instead of the default.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.erahomesecurity.touchkey.R;

public class EKeyTimeRangeInverseView extends EKeyTimeRangeView {

    public EKeyTimeRangeInverseView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.ekey_time_range_inverse);
    }

}
