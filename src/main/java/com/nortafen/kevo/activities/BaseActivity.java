package com.nortafen.kevo.activities;

import android.content.Intent;

import com.erahomesecurity.touchkey.R;

/**
 * This is a base activity class that provides transition animations when starting and returning to activities.
 *
 */
public class BaseActivity extends BaseActivity2 {
    /**
     * This interface represents a pair of transition animations, one for use when entering the screen,
     * the other for use when leaving the screen.
     */

    public interface AnimationPair {
        /**
         * @return the resource id for the animation resource to use when the activity is entering the screen
         */
        public int getEnterAnimation();

        /**
         * @return the resource id for the animation resource to use when the activity is exiting the screen
         */
        public  int getExitAnimation();
    }

    /**
     * This interface provides the pair of transitions to use in a forward direction (when the activity
     * is coming on to the screen) and back (when the activity is being dismissed)
     */
    public interface TransitionProvider {
        /**
         * @return the AnimationPair to use in a forward transition (for bringing an activity onto the screen)
         */
        public AnimationPair getForwardAnimation();

        /**
         * @return the AnimationPair to use in a back transitions (when dismissing an activity and going back)
         */
        public AnimationPair getBackAnimation();
    }

    /**
     * The provider chosen by the latest start call. onStart replays its back animation on return
     * and then always clears it.
     */
    private volatile TransitionProvider pendingTransition = null;
    /**
     * The default provider for plain startActivity(). When it is null, applyTransition does
     * nothing and the system's own animation plays.
     */
    private volatile TransitionProvider transition = null;
    /**
     * Only startActivity() sets this, never startActivityWithTransition(). So only the
     * default-transition path gets a back animation when the user returns.
     */
    private volatile boolean startedForward = false;

    /**
     * Affects later startActivity() calls only. A start already made keeps the provider captured
     * in pendingTransition.
     */
    public void setTransition(TransitionProvider transition) {
        this.transition = transition;
    }

    /**
     * Start the new activity, supporting the transition described by {@code transitionProvider}.
     */

    public void startActivityWithTransition(Intent intent, TransitionProvider transitionProvider) {
        // overridePendingTransition applies to the start that precedes it, so the activity is
        // started before the animation is set.
        super.startActivity(intent);
        pendingTransition = transitionProvider;

        applyTransition(pendingTransition, true);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Records that this activity left through startActivity(), so onStart knows to play the
        // back animation on return.
        startedForward = true;
        pendingTransition = transition;

        applyTransition(pendingTransition, true);
    }

    @Override
    protected void onResume() {
        // Reset on every resume, so a later onStart that has no fresh startActivity() before it
        // plays no back animation.
        startedForward = false;

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // If we're coming back.
        if (startedForward && pendingTransition != null) {
            // On return the back pair applies. Its enter animation is for this activity, and its
            // exit animation is for the screen being dismissed.
            applyTransition(pendingTransition, false);
        }
        // Cleared whether or not it was used, so each transition is replayed at most once.
        pendingTransition = null;
    }

    /**
     * Pick one AnimationPair and use it.
     */
    private void applyTransition(TransitionProvider transitionProvider, boolean isForward) {
        // A null provider leaves the system's default animation in place.
        if (transitionProvider == null) {
            return;
        }

        AnimationPair activityTransition = isForward ? transitionProvider.getForwardAnimation() : transitionProvider.getBackAnimation();

        this.overridePendingTransition(activityTransition.getEnterAnimation(), activityTransition.getExitAnimation());
    }

    /**
     * Forward: the new screen slides in from the right while the current one slides out to the
     * left. Back reverses both directions.
     */
    public static class SlideTransition implements TransitionProvider {
        public SlideTransition() {
        }

        @Override
        public BaseActivity.AnimationPair getForwardAnimation() {
            return new BaseActivity.AnimationPair() {

                /**
                 * @return the resource id for the animation resource to use when the activity is entering the screen
                 */
                @Override
                public int getEnterAnimation() {
                    return R.anim.slide_in_right;
                }

                /**
                 * @return the resource id for the animation resource to use when the activity is exiting the screen
                 */
                @Override
                public int getExitAnimation() {
                    return R.anim.slide_out_left;
                }
            };
        }

        @Override
        public BaseActivity.AnimationPair getBackAnimation() {
            return new BaseActivity.AnimationPair() {

                /**
                 * @return the resource id for the animation resource to use when the activity is entering the screen
                 */
                @Override
                public int getEnterAnimation() {
                    return R.anim.slide_in_left;
                }

                /**
                 * @return the resource id for the animation resource to use when the activity is exiting the screen
                 */
                @Override
                public int getExitAnimation() {
                    return R.anim.slide_out_right;
                }
            };
        }
    }

    /**
     * Forward: the new screen rises from the bottom while the current one holds still. Back: the
     * dismissed screen drops to the bottom over the held screen beneath it.
     */
    public static class VerticalTransition implements TransitionProvider {
        public VerticalTransition() {
        }

        @Override
        public BaseActivity.AnimationPair getForwardAnimation() {
            return new BaseActivity.AnimationPair() {

                /**
                 * @return the resource id for the animation resource to use when the activity is entering the screen
                 */
                @Override
                public int getEnterAnimation() {
                    return R.anim.pull_in_from_bottom;
                }

                /**
                 * @return the resource id for the animation resource to use when the activity is exiting the screen
                 */
                @Override
                public int getExitAnimation() {
                    return R.anim.hold;
                }
            };
        }

        @Override
        public BaseActivity.AnimationPair getBackAnimation() {
            return new BaseActivity.AnimationPair() {

                /**
                 * @return the resource id for the animation resource to use when the activity is entering the screen
                 */
                @Override
                public int getEnterAnimation() {
                    return R.anim.hold;
                }

                /**
                 * @return the resource id for the animation resource to use when the activity is exiting the screen
                 */
                @Override
                public int getExitAnimation() {
                    return R.anim.push_out_to_bottom;
                }
            };
        }
    }
}
