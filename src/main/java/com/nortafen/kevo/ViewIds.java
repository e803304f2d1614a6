package com.nortafen.kevo;

import com.erahomesecurity.touchkey.R;

/**
 * The view ids and styleables that the app's own views and screens look up, under the names
 * they use; each points at the value aapt generates in R.
 */
public final class ViewIds {

    /**
     * Holds constants only and is never instantiated.
     */
    private ViewIds() {
    }

    /**
     * Layout view ids, each equal to the R.id value of the same name.
     */
    public static final class Ids {
        public static final int pairDeviceTextView = R.id.pairDeviceTextView;
        public static final int pairGatewayTextView = R.id.pairGatewayTextView;
        public static final int progressBar = R.id.progressBar;
        public static final int webView = R.id.webView;

        private Ids() {
        }
    }

    /**
     * Each field is the same array object as R's, so writing into one changes R's array too.
     */
    public static final class Styleable {
        public static final int[] BatteryView = R.styleable.BatteryView;
        public static final int[] BrandView = R.styleable.BrandView;
        public static final int[] ConfigurableListItem = R.styleable.ConfigurableListItem;
        public static final int[] LockProductItem = R.styleable.LockProductItem;
        public static final int[] QuestionListLayout = R.styleable.QuestionListLayout;

        private Styleable() {
        }
    }
}
