/*
 * Schedule editor view with a start and end time shown in 12-hour form, an all-day option and
 * seven weekday toggles. Days travel as a "|"-separated string of indices 0 (Sunday) to 6:
 * setDaysAvailable checks the toggles from such a string and writes a readable summary, while
 * check changes go through onDayToggled into dayStates, from which getDaysSelected builds the
 * string again. expandBody wires the time buttons to time pickers and shows the editor body, and
 * collapseBody undoes that. User clicks set userChanged so callers can tell edits from
 * programmatic setup.
 */
package com.nortafen.kevo.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.erahomesecurity.touchkey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class EKeyTimeRangeView extends LinearLayout {
    
    /**
     * Indexed by day number, in the same order as dayToggles and dayIndexForId.
     */
    public static final String[] DAY_NAMES = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    
    private View startTimeButton;
    private View endTimeButton;
    private TextView allDayText;
    private TextView startTimeText;
    private TextView startAmPmText;
    private TextView endTimeText;
    private TextView endAmPmText;
    private TextView daysText;
    private TextView dashSeparator;

    ViewGroup expandableBody;

    private RadioButton allDayRadio;
    private RadioButton specifyTimeRadio;

    private ToggleButton[] dayToggles;

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Number of tokens in the last string given to setDaysAvailable; onDayToggled uses it to
     * refuse unchecking the last remaining day.
     */
    private int enabledDayCount;

    /**
     * Maps toggle view id to checked state. Only onDayToggled fills it, so a day whose toggle
     * never fired a change has no entry and counts as unselected in getDaysSelected.
     */
    HashMap<Integer, Boolean> dayStates = new HashMap<Integer, Boolean>();

    /**
     * Set by clicks on the radios, day toggles and time buttons; nothing in this class sets it
     * back to false.
     */
    private boolean userChanged = false;

    /**
     * Set while setDaysAvailable applies toggle states, so those changes are only recorded.
     */
    private boolean updatingDays = false;

    public EKeyTimeRangeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int layoutId = R.layout.ekey_time_range;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, this, true);
        findViews();
    }

    /**
     * Lets a subclass supply its own layout, which must contain every id findViews looks up.
     */
    public EKeyTimeRangeView(Context context, AttributeSet attributeSet, int layoutId) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, this, true);
        findViews();
    }

    private void findViews() {
        startTimeButton = findViewById(R.id.ekey_start_time_button);
        endTimeButton = findViewById(R.id.ekey_end_time_button);

        allDayText = (TextView) findViewById(R.id.ekey_all_day);

        startTimeText = (TextView) findViewById(R.id.ekey_start_time);
        startAmPmText = (TextView) findViewById(R.id.ekey_start_am_pm);
        endTimeText = (TextView) findViewById(R.id.ekey_end_time);
        endAmPmText = (TextView) findViewById(R.id.ekey_end_am_pm);
        daysText = (TextView) findViewById(R.id.ekey_days_of_the_week);

        dashSeparator = (TextView) findViewById(R.id.ekey_time_range_dash_seperator);
        expandableBody = (ViewGroup) findViewById(R.id.ekey_expandable_body);

        dayToggles = new ToggleButton[7];
        dayToggles[0] = (ToggleButton) findViewById(R.id.toggleButton_sunday);
        dayToggles[1] = (ToggleButton) findViewById(R.id.toggleButton_monday);
        dayToggles[2] = (ToggleButton) findViewById(R.id.toggleButton_tuesday);
        dayToggles[3] = (ToggleButton) findViewById(R.id.toggleButton_wednesday);
        dayToggles[4] = (ToggleButton) findViewById(R.id.toggleButton_thursday);
        dayToggles[5] = (ToggleButton) findViewById(R.id.toggleButton_friday);
        dayToggles[6] = (ToggleButton) findViewById(R.id.toggleButton_saturday);

        // Every check change, programmatic ones included, goes to onDayToggled; the separate click
        // listener only marks a user edit.
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onDayToggled(buttonView, isChecked);
            }
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) { userChanged = true; }
        };

        for (ToggleButton button: dayToggles) {
            button.setOnCheckedChangeListener(changeListener);
            button.setOnClickListener(onClickListener);
        }

        allDayRadio = (RadioButton) findViewById(R.id.all_day_radio_btn);
        specifyTimeRadio = (RadioButton) findViewById(R.id.specify_time_radio_btn);

        allDayRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllDay();
                userChanged = true;
            }
        });

        specifyTimeRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSpecifyTime();
                userChanged = true;
            }
        });
    }

    public void setTimes(int startHour, int startMinute, int endHour, int endMinute) {
        setStartTime(startHour, startMinute);
        setEndTime(endHour, endMinute);
    }

    public void setStartTime(int startHour, int startMinute) {
        int numerical = startHour;

        // Turns a 0-23 hour into 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM.
        // For example 13 and 5 show as "1:05" with " PM".
        numerical = numerical % 12;
        if (numerical <= 0) {
            numerical = 12;
        }
        String numericalStr = String.valueOf(numerical);

        String minuteStr = String.format("%02d", startMinute);
        String formattedStr = String.format("%s:%s", numericalStr, minuteStr);
        String meredianStr = (startHour < 12) ? " AM" : " PM";

        startTimeText.setText(formattedStr);
        startAmPmText.setText(meredianStr);

        // The raw 24-hour values are kept for the getters and as the time pickers' starting point.
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setEndTime(int endHour, int endMinute) {
        int numerical = endHour;

        numerical = numerical % 12;
        if (numerical <= 0) {
            numerical = 12;
        }
        String numericalStr = String.valueOf(numerical);

        String minuteStr = String.format("%02d", endMinute);
        String formattedStr = String.format("%s:%s", numericalStr, minuteStr);
        String meredianStr = (endHour < 12) ? " AM" : " PM";

        endTimeText.setText(formattedStr);
        endAmPmText.setText(meredianStr);

        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public void setDaysAvailable(String daysAvailable) {
        final String SEPERATOR = "|";

        // check the toggles of the available days
        StringTokenizer tokenizer = new StringTokenizer(daysAvailable, SEPERATOR);
        ArrayList<Integer> availableDays = new ArrayList<Integer>();
        while (tokenizer.hasMoreTokens()) {
            String dayStr = tokenizer.nextToken();
            // Integer.parseInt throws on any non-numeric token; empty tokens do not arise because
            // StringTokenizer treats repeated separators as one.
            int dayInt = Integer.parseInt(dayStr);
            availableDays.add(dayInt);
        }

        // setChecked here can call onDayToggled, which only records the state while
        // updatingDays is set.
        updatingDays = true;
        for (int i = 0; i < 7; i++) {
            // Index i is the day number, so "1|3" checks Monday and Wednesday and unchecks the
            // rest.
            dayToggles[i].setChecked(availableDays.contains(i));
        }
        updatingDays = false;

        enabledDayCount = availableDays.size();

        // change daysText to readable formatting
        tokenizer = new StringTokenizer(daysAvailable, SEPERATOR);
        // A fresh tokenizer is needed because the parsing loop used up the first one.
        int numTokens = tokenizer.countTokens();

        String text = "";
        String separator = ",";
        String finalPrefix = "and ";

        // Seven days read "Every Day", two drop the comma, one drops "and ", and zero leaves the
        // earlier text in place. For example "1|3|5" gives "Monday, Wednesday, and Friday" and
        // "1|3" gives "Monday and Wednesday".
        if (numTokens == 7) {
            daysText.setText("Every Day");
            return;
        } else if (numTokens == 2) {
            separator = "";
        } else if (numTokens == 1) {
            finalPrefix = "";
        } else if (numTokens == 0){
            return;
        }
        
        while (tokenizer.hasMoreTokens()) {
            String dayStr = tokenizer.nextToken();
            int dayInt = Integer.parseInt(dayStr);

            if (tokenizer.hasMoreTokens()) {
                text += String.format("%s%s ", DAY_NAMES[dayInt], separator);
            } else {
                text += String.format("%s%s", finalPrefix, DAY_NAMES[dayInt]);
            }
        }

        daysText.setText(text);
    }

    public void selectAllDay() {
        // Only swaps which time labels are shown; the stored hours and minutes stay, so switching
        // back restores them.
        specifyTimeRadio.setChecked(false);
        allDayRadio.setChecked(true);

        startTimeText.setVisibility(GONE);
        startAmPmText.setVisibility(GONE);
        dashSeparator.setVisibility(GONE);
        endTimeText.setVisibility(GONE);
        endAmPmText.setVisibility(GONE);
        allDayText.setVisibility(VISIBLE);
    }

    public void selectSpecifyTime() {
        // Renders the stored times again before their labels become visible.
        setStartTime(startHour, startMinute);
        setEndTime(endHour, endMinute);

        specifyTimeRadio.setChecked(true);
        allDayRadio.setChecked(false);

        allDayText.setVisibility(GONE);

        startTimeText.setVisibility(VISIBLE);
        startAmPmText.setVisibility(VISIBLE);
        dashSeparator.setVisibility(VISIBLE);
        endTimeText.setVisibility(VISIBLE);
        endAmPmText.setVisibility(VISIBLE);
    }

    public void expandBody() {
        // The time buttons open pickers only while expanded; collapseBody and clearClickListeners
        // remove these listeners.
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartTimePicker();
                userChanged = true;
            }
        });
        
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimePicker();
                userChanged = true;
            }
        });

        float dp = getResources().getDisplayMetrics().density;
        // 8 dp converted to pixels with rounding; at density 2.0 this is 16.5, truncated to 16.
        int horizontalPadding = (int) (8 * dp + 0.5f);
        dashSeparator.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        Resources resources = getResources();
        Drawable d = resources.getDrawable(R.drawable.hollow_white_rounded_rectangle);
        startTimeButton.setBackground(d);
        endTimeButton.setBackground(d);
        
        daysText.setVisibility(GONE);
        expandableBody.setVisibility(VISIBLE);
    }
    
    public void collapseBody() {
        startTimeButton.setOnClickListener(null);
        endTimeButton.setOnClickListener(null);
        startTimeButton.setBackground(null);
        endTimeButton.setBackground(null);

        dashSeparator.setPadding(0, 0, 0, 0);

        expandableBody.setVisibility(GONE);
        daysText.setVisibility(VISIBLE);
    }

    public void clearClickListeners() {
        startTimeButton.setOnClickListener(null);
        endTimeButton.setOnClickListener(null);
    }
    
    public String getDaysSelected() {
        // The "*" placeholder is returned unchanged when no day is selected; the first day
        // replaces it and later days are appended after "|". Selected days {5, 1, 3} sort to
        // "1|3|5".
        String daysSelected = "*";

        ArrayList<Integer> selectedDayList = new ArrayList<Integer>();
        for (Map.Entry<Integer, Boolean> state : dayStates.entrySet()) {
            if (state.getValue()) {
                // HashMap entries come in no fixed order, hence the sort below.
                selectedDayList.add(dayIndexForId(state.getKey()));
            }
        }
        Collections.sort(selectedDayList);

        for (Integer dayInt : selectedDayList) {
            if(daysSelected.equals("*")) {
                daysSelected = dayInt + "";
            }
            else {
                daysSelected = daysSelected + "|" + dayInt;
            }
        }

        return daysSelected;
    }

    private void onDayToggled(CompoundButton buttonView, boolean isChecked) {
        // While setDaysAvailable applies toggles, changes are only recorded, skipping both the
        // last-day check and a nested summary rebuild.
        if (updatingDays) {
            dayStates.put(buttonView.getId(), isChecked);
        } else if (enabledDayCount == 1 && !isChecked) {
            buttonView.setChecked(true);
            Toast.makeText(buttonView.getContext(), "Must have at least one day selected.",
                Toast.LENGTH_SHORT).show();
        } else {
            // The change is stored, then the whole selection is turned back into a string and
            // passed to setDaysAvailable, which updates enabledDayCount, the toggles and the
            // summary text.
            dayStates.put(buttonView.getId(), isChecked);
            String daysSelected = getDaysSelected();
            setDaysAvailable(daysSelected);
        }
    }

    private void showStartTimePicker() {
        TimePickerDialog.OnTimeSetListener listener = new
            TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute ) {
                    // The chosen time replaces the stored start time and its labels.
                    setStartTime(hourOfDay, minute);
                }
            };

        showTimePicker(getContext(), listener, startHour, startMinute);
    }

    private void showEndTimePicker() {
        TimePickerDialog.OnTimeSetListener listener = new
                TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        setEndTime(hourOfDay, minute);
                    }
                };

        showTimePicker(getContext(), listener, endHour, endMinute);
    }

    private void showTimePicker(Context context,
                                TimePickerDialog.OnTimeSetListener listener,
                                int hour, int minute) {
        // The picker opens in 12-hour mode at the stored time, and hourOfDay comes back as 0-23.
        boolean is24HourMode = false;
        new TimePickerDialog(context, listener, hour, minute, is24HourMode).show();
    }

    public int getStartHour() { return startHour; }
    public int getStartMinute() {return startMinute; }
    public int getEndHour() { return endHour; }
    public int getEndMinute() {return endMinute; }
    /**
     * Same result as getDaysSelected, including "*" when no day is selected.
     */
    public String getDaysAvailable() {
        return getDaysSelected();
    }

    public boolean hasUserChanged() {
        return userChanged;
    }

    public boolean isAllDaySelected() {
        return allDayRadio.isChecked();
    }

    private int dayIndexForId(int resId) {
        switch (resId) {
            case R.id.toggleButton_sunday:      return 0;
            case R.id.toggleButton_monday:      return 1;
            case R.id.toggleButton_tuesday:     return 2;
            case R.id.toggleButton_wednesday:   return 3;
            case R.id.toggleButton_thursday:    return 4;
            case R.id.toggleButton_friday:      return 5;
            case R.id.toggleButton_saturday:    return 6;
        }
        // -1 for any id that is not one of the seven day toggles.
        return -1;
    }

}
