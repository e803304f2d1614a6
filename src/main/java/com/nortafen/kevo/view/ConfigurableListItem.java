/*
 * List row view with up to three text lines, a leading icon, a divider and a trailing action that
 * is either a tappable icon or a switch. The action kind is held in actionMode, set by
 * setActionIconListener or setActionSwitch, and setActing reads it to swap the icon for a progress
 * indicator or to disable the switch while work runs. The attribute constructors bind views first
 * and then apply XML values through the same public setters; the one-argument constructor only
 * binds.
 */
package com.nortafen.kevo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.ViewIds;

public class ConfigurableListItem extends LinearLayout {
    private static final int ACTION_MODE_NONE = 0;
    private static final int ACTION_MODE_SWITCH = 1;
    private static final int ACTION_MODE_ICON = 2;

    /**
     * Stays ACTION_MODE_NONE until an action setter runs; in that mode setActing only changes the
     * row's enabled state.
     */
    private int actionMode = ACTION_MODE_NONE;

    private ImageView actionIcon;
    private ProgressBar actionProgress;
    private Switch actionSwitch;
    private TextView primaryText;
    private TextView secondaryText;
    private TextView tertiaryText;
    private ImageView primaryIcon;
    private View divider;

    public ConfigurableListItem(Context context) {
        super(context);
        bindViews(context);
    }

    @SuppressLint("SetTextI18n")
    public ConfigurableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public ConfigurableListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        bindViews(context);
        readAttributes(context, attrs);
    }

    /**
     * Every setter uses the fields bound here, so this must run before any of them.
     */
    public void bindViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.configurable_list_item, this, true);

        primaryText = (TextView) findViewById(R.id.primary_text);
        secondaryText = (TextView) findViewById(R.id.secondary_text);
        primaryIcon = (ImageView) findViewById(R.id.primary_icon);
        actionIcon = (ImageView) findViewById(R.id.action_icon);
        tertiaryText = (TextView)findViewById(R.id.tertiary_text);
        actionSwitch = (Switch)findViewById(R.id.action_switch);
        actionProgress = (ProgressBar)findViewById(R.id.action_indicator);
        divider = findViewById(R.id.divider);
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText.setText(primaryText);
    }

    /**
     * Setting secondary text also makes its view visible, as do the primary icon and tertiary text
     * setters; primary text only changes the text.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText.setText(secondaryText);
        this.secondaryText.setVisibility(View.VISIBLE);
    }

    public void setPrimaryIcon(int resId) {
        // A null theme resolves the drawable without theme attributes.
        Drawable icon = ResourcesCompat.getDrawable(getResources(), resId, null);
        primaryIcon.setImageDrawable(icon);
        primaryIcon.setVisibility(View.VISIBLE);
    }

    public void setTertiaryText(String text) {
        tertiaryText.setText(text);
        tertiaryText.setVisibility(View.VISIBLE);
    }

    public void setActionIcon(int resId) {
        Drawable icon = ResourcesCompat.getDrawable(getResources(), resId, null);
        actionIcon.setImageDrawable(icon);
    }

    /**
     * The listener goes on the whole row, not the icon view, so a tap anywhere on the row triggers
     * it; setActing(false) then shows the icon and hides the progress bar.
     */
    public void setActionIconListener(OnClickListener listener) {
        actionMode = ACTION_MODE_ICON;
        setOnClickListener(listener);
        setClickable(true);
        setActing(false);
    }

    public void setActionIconWithListener(int resId, OnClickListener listener) {
        setActionIcon(resId);
        setActionIconListener(listener);
    }

    public void setActionIconTint(int resId) {
        // Tints whatever drawable the icon currently shows, so setActionIcon or the XML action
        // icon has to have set one first.
        actionIcon.getDrawable().setTint(getResources().getColor(resId));
    }

    public void setActionSwitch(boolean value, CompoundButton.OnCheckedChangeListener listener) {
        actionMode = ACTION_MODE_SWITCH;
        // Removing the listener before setChecked keeps this programmatic change from reaching the
        // caller; it is attached again afterwards so only user toggles report.
        actionSwitch.setOnCheckedChangeListener(null);
        actionSwitch.setChecked(value);
        actionSwitch.setOnCheckedChangeListener(listener);
        // In switch mode the row itself stops being clickable and any row click listener is
        // dropped, leaving input to the switch.
        setOnClickListener(null);
        setClickable(false);
        setActing(false);
    }

    public void setActing(boolean acting) {
        // The whole row is disabled while acting, in every mode.
        setEnabled(!acting);

        if (acting) {
            switch (actionMode) {
                case ACTION_MODE_ICON:
                    actionIcon.setVisibility(View.GONE);
                    actionProgress.setVisibility(View.VISIBLE);
                    break;
                case ACTION_MODE_SWITCH:
                    actionSwitch.setEnabled(false);
                    break;
            }
        } else {
            switch (actionMode) {
                case ACTION_MODE_ICON:
                    actionProgress.setVisibility(View.GONE);
                    actionIcon.setVisibility(View.VISIBLE);
                    break;
                case ACTION_MODE_SWITCH:
                    // Turning acting off in switch mode also makes the switch visible, which is
                    // how setActionSwitch reveals it.
                    actionSwitch.setVisibility(View.VISIBLE);
                    actionSwitch.setEnabled(true);
                    break;
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by position: 0 action icon, 1 primary icon, 2 primary text, 3 secondary
        // text, 4 divider flag, 5 tertiary text.
        TypedArray a = context.obtainStyledAttributes(
                attrs, ViewIds.Styleable.ConfigurableListItem, 0, 0);

        int defaultValue = -1;

        int actionIconResource = a.getResourceId(0, defaultValue);
        if (actionIconResource != defaultValue) {
            setActionIcon(actionIconResource);
        }

        int primaryIconResource = a.getResourceId(1, defaultValue);
        if (primaryIconResource != defaultValue) {
            setPrimaryIcon(primaryIconResource);
        }

        String primaryText = a.getString(2);
        if (primaryText != null) {
            setPrimaryText(primaryText);
        }

        String secondaryText = a.getString(3);
        if (secondaryText != null) {
            setSecondaryText(secondaryText);
        }

        String tertiaryText = a.getString(5);
        if (tertiaryText != null) {
            setTertiaryText(tertiaryText);
        }

        // The divider shows unless the attribute is explicitly false; a missing attribute defaults
        // to true.
        boolean showDivider = a.getBoolean(4, true);
        if (!showDivider) {
            divider.setVisibility(View.GONE);
        }

        a.recycle();
    }
}
