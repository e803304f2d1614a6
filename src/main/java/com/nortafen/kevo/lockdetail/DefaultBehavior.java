package com.nortafen.kevo.lockdetail;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity;

/**
 * The lock detail's transitions: screens it opens slide in from the right, and slide back out to
 * the right on return.
 */
class DefaultBehavior implements BaseActivity.TransitionProvider {

    @Override
    public BaseActivity.AnimationPair getForwardAnimation() {
        return new BaseActivity.AnimationPair() {
            @Override
            public int getEnterAnimation() {
                return R.anim.slide_in_right;
            }

            @Override
            public int getExitAnimation() {
                return R.anim.slide_out_left;
            }
        };
    }

    @Override
    public BaseActivity.AnimationPair getBackAnimation() {
        return new BaseActivity.AnimationPair() {
            @Override
            public int getEnterAnimation() {
                return R.anim.slide_in_left;
            }

            @Override
            public int getExitAnimation() {
                return R.anim.slide_out_right;
            }
        };
    }
}
