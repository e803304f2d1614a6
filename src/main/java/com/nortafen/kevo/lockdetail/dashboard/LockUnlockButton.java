/*
 * Renders the lock/unlock control: a circular progress ring, an icon, a progress image and a
 * status text around an inner ImageButton. LockDashboard calls the show methods as lock and action
 * states change. Each show method goes through setButtonState or setStatusText, which set
 * enablement, background, ring colour, icon and text. The flavour checks compare fixed strings, so
 * isSupportedDevice and isUnlockOnlyMode both return true and the tinted-background and
 * animated-or-dimmed icon paths are the ones taken.
 */
package com.nortafen.kevo.lockdetail.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.view.ProgressBarCircularDeterminate;
import com.nortafen.kevo.view.ProgressImage;
import com.nortafen.sdk.residential.key.Hardware.HardwareState;

import java.util.Objects;

/**
 * Circular lock/unlock button with a status text that reflects the lock state.
 */
public class LockUnlockButton extends RelativeLayout {
    @BindView(R.id.lock_unlock_prog) ProgressBarCircularDeterminate progress;
    @BindView(R.id.lock_unlock_button) ImageButton lockUnlockButton;
    @BindView(R.id.lock_unlock_text) TextView lockUnlockText;
    @BindView(R.id.lock_unlock_image) ProgressImage lockUnlockImage;
    @BindView(R.id.lock_unlock_icon) ImageView lockUnlockIcon;

    /**
     * Locked and jammed share one drawable, as do unlocked and searching; the ring colour and
     * background tell each pair apart.
     */
    @BindDrawable(R.drawable.lock_default) Drawable lockedIcon;
    @BindDrawable(R.drawable.lock_default) Drawable jammedIcon;
    @BindDrawable(R.drawable.unlock_default) Drawable unlockedIcon;
    @BindDrawable(R.drawable.unlock_default) Drawable searchingIcon;
    @BindDrawable(R.drawable.stop_default) Drawable stopIcon;
    @BindDrawable(R.drawable.location_off_default) Drawable locationOffIcon;
    @BindDrawable(R.drawable.update_required_default) Drawable updateRequiredIcon;

    @BindDrawable(R.drawable.locked_button_background) Drawable lockedBackgroundColor;
    @BindDrawable(R.drawable.unlocked_button_background) Drawable unlockedBackgroundColor;
    @BindDrawable(R.drawable.error_button_background) Drawable errorBackgroundColor;
    @BindDrawable(R.drawable.unknown_button_background) Drawable unknownBackgroundColor;

    @BindColor(R.color.UniKey_ApplePie_DarkAmber) int applePieDarkAmber;
    @BindColor(R.color.UniKey_ApplePie_DarkForest) int applePieDarkForest;
    @BindColor(R.color.UniKey_ApplePie_DarkerGrey) int darkerGrey;
    @BindColor(R.color.holo_red_dark) int holoRedDark;

    /**
     * Set by showLocked and showUnlocked and read only by showState.
     */
    private boolean lockedState = false;

    public LockUnlockButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_lock_unlock_button, this);
        // Binding must follow the inflate, because the bound views are children of the inflated
        // layout.
        ButterKnife.bind(this);

        // Transparent image for the button itself.
        ColorDrawable transparant = new ColorDrawable(Color.TRANSPARENT);
        lockUnlockButton.setImageDrawable(transparant);
    }

    void showLocked() {
        lockedState = true;
        setButtonStateDefault(lockedIcon, applePieDarkAmber, lockedBackgroundColor, false);
    }

    void showUnlocked(boolean animate) {
        lockedState = false;
        // In unlock-only mode an unlocked bolt gets the grey unknown styling instead of the green
        // unlocked one.
        if (isUnlockOnlyMode()) {
            setButtonState(unlockedIcon, darkerGrey, unknownBackgroundColor, false, animate);
        } else {
            setButtonState(unlockedIcon, applePieDarkForest, unlockedBackgroundColor, false, animate);
        }
    }

    void showSearching() {
        // The only caller that animates, so the searching drawable must inflate to an
        // AnimationDrawable, because setIcon casts it.
        setButtonStateDefault(searchingIcon, darkerGrey, unknownBackgroundColor, true);
        setStatusText(R.string.searching);
    }

    void showJammed() {
        setButtonStateDefault(jammedIcon, holoRedDark, errorBackgroundColor, false);
    }

    void showLocationOff(int textRes) {
        setButtonStateDefault(locationOffIcon, darkerGrey, unknownBackgroundColor, false);
        setStatusText(textRes);
        // setButtonStateDefault disabled the button, so it is enabled again here to let a tap
        // request location permission.
        lockUnlockButton.setEnabled(true);
    }

    void showUpdateRequired(int textRes) {
        setButtonStateDefault(updateRequiredIcon, darkerGrey, unknownBackgroundColor, false);
        setStatusText(textRes);
    }

    void showState(HardwareState lockState) {
        setStatusText(getStateText(lockState));
        if ("novaProductionExternal".contains("nova") && lockedState) {
            lockUnlockButton.setEnabled(true);
        } else {
            lockUnlockButton.setEnabled(true);
        }
    }

    void showConnecting() {
        // Restarts the ring and hides the progress image.
        progress.restart();
        lockUnlockImage.resetProgress();
        lockUnlockImage.setVisibility(INVISIBLE);
        lockUnlockText.setText(R.string.connecting);
    }

    void showActing(int textRes) {
        lockUnlockImage.startProgress();
        if (isSupportedDevice()) {
            lockUnlockImage.setVisibility(VISIBLE);
        } else {
            // Only texts other than locking/unlocking get the stop icon.
            if (textRes != R.string.locking && textRes != R.string.unlocking) {
                lockUnlockIcon.setImageDrawable(stopIcon);
            }
        }
        lockUnlockText.setText(textRes);
    }

    void showConfirming() {
        lockUnlockText.setText(R.string.confirming);
    }

    void setClickListener(OnClickListener listener) {
        lockUnlockButton.setOnClickListener(listener);
    }

    private void stopAnimations() {
        progress.reset();
        lockUnlockImage.resetProgress();
    }

    /**
     * Sets enablement first, then the background, then the ring colour and the icon; the
     * background is removed when the device check fails.
     */
    private void setButtonState(Drawable icon, int color, Drawable tint, boolean animate, boolean isEnabled) {
        lockUnlockButton.setEnabled(isEnabled);
        if (isSupportedDevice()) {
            lockUnlockButton.setBackground(tint);
        } else {
            lockUnlockButton.setBackground(null);
        }
        progress.setColor(color);
        setIcon(icon, animate);
    }

    private void setButtonStateDefault(Drawable icon, int color, Drawable tint, boolean animate) {
        setButtonState(icon, color, tint, animate, false);
    }

    private void setIcon(Drawable icon, boolean animate) {
        // The icon is copied through its constant state and mutated, so alpha changes and
        // animation affect only this copy and not other users of the same resource. A drawable
        // without a constant state throws here.
        Drawable copy = Objects.requireNonNull(icon.getConstantState()).newDrawable().mutate();

        if (!isSupportedDevice()) {
            if (animate) {
                // When the device check fails, an animated icon is replaced by its frame at index
                // 3, shown as a still image.
                copy = ((AnimationDrawable)copy).getFrame(3);
            }
        } else {
            if (!animate) {
                copy.setAlpha(50); // dim the static icon
            } else {
                ((AnimationDrawable) copy).start();
            }
        }

        lockUnlockIcon.setImageDrawable(copy);
        // The progress image gets the original drawable, not the altered copy.
        lockUnlockImage.setDrawable(icon);
    }

    private boolean isSupportedDevice() {
        return !"novaProductionExternal".contains("vantage");
    }

    public boolean isUnlockOnlyMode() {
        return "novaProductionExternal".contains("nova");
    }

    private void setStatusText(int textRes) {
        // Every status-text change resets the ring and progress image and makes the image visible.
        stopAnimations();
        lockUnlockText.setText(textRes);
        lockUnlockImage.setVisibility(VISIBLE);
    }

    private int getStateText(final HardwareState lockState) {
        // Unknown and any unlisted state leave 0.
        int textRes = 0;
        switch (lockState) {
            case Locked:
                textRes = R.string.locked;
                break;

            case Unlocked:
                textRes = R.string.unlocked;
                break;

            case Jammed:
            case JammedLocked:
            case JammedUnlocked:
                textRes = R.string.bolt_jam;
                break;
        }

        return textRes;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);

        // Clicks are handled by the inner ImageButton, so clickability is forwarded to it as well.
        lockUnlockButton.setClickable(clickable);
    }
}
