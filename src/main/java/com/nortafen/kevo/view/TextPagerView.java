/*
 * Pages through strings supplied by a PageAdapter, one at a time, in a TextSwitcher with left and
 * right arrow buttons. init inflates the layout, wires both arrows to showNext or showPrevious and
 * starts with no adapter; every position change goes through setCurrentItemPosition, which updates
 * the text only for an in-range index and then shows or hides each arrow from the current position
 * and the adapter's count.
 */
package com.nortafen.kevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.erahomesecurity.touchkey.R;

public class TextPagerView extends LinearLayout {

    public TextPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextPagerView(Context context) {
        super(context);
        init(context);
    }

    public TextPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextPagerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    TextSwitcher textSwitcher;
    ImageButton rightButton;
    ImageButton leftButton;
    PageAdapter adapter;
    int currentItem;

    /**
     * Setting any adapter, null included, returns to the first page and recalculates both arrows.
     */
    public synchronized void setAdapter(PageAdapter adapter) {
        this.adapter = adapter;
        setCurrentItemPosition(0);
    }

    public synchronized int getCurrentItemPosition(){
        return currentItem;
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_text_pager, this, true);
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.rightButton:
                        showNext();
                        break;
                    case R.id.leftButton:
                        showPrevious();
                }
            }
        };
        rightButton = (ImageButton)findViewById(R.id.rightButton);
        rightButton.setOnClickListener(buttonListener);
        leftButton = (ImageButton)findViewById(R.id.leftButton);
        leftButton.setOnClickListener(buttonListener);

        ViewSwitcher.ViewFactory textViewFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher calls this factory for each of the two TextViews it alternates
                // between.
                TextView tv = new TextView(context);
                tv.setTextAppearance(context, R.style.UniKeyApplePieMedium);
                return tv;
            }
        };
        textSwitcher = (TextSwitcher) findViewById(butterknife.R.id.text);
        textSwitcher.setFactory(textViewFactory);
        // With a null adapter the count is 0, so both arrows start hidden.
        setAdapter(null);
    }

    private synchronized void setCurrentItemPosition(int newItem){
        int count = 0;
        if(adapter != null){
            count = adapter.getCount();
            // An out-of-range index, or an adapter with no items, leaves the text and currentItem
            // unchanged, while the arrows are still recalculated.
            if(newItem >= 0 && newItem < count){
                textSwitcher.setText(adapter.getText(newItem));
                currentItem = newItem;
            }
        }
        if(currentItem > 0){
            setButtonEnabled(leftButton, true);
        }
        else{
            setButtonEnabled(leftButton, false);
        }
        // With 3 items at position 2, the left arrow shows (2 > 0) and the right one hides (3 < 3
        // fails).
        if(currentItem + 1 < count){
            setButtonEnabled(rightButton, true);
        }
        else{
            setButtonEnabled(rightButton, false);
        }

    }

    private void showNext(){
        Context context = getContext();
        // Animations are set before the text changes so the new page slides in from the right and
        // the old one leaves to the left; showPrevious mirrors this.
        textSwitcher.setInAnimation(context, R.anim.fade_in_right);
        textSwitcher.setOutAnimation(context, R.anim.fade_out_left);
        setCurrentItemPosition(currentItem+1);
    }
    private void showPrevious(){
        Context context = getContext();
        textSwitcher.setInAnimation(context, R.anim.fade_in_left);
        textSwitcher.setOutAnimation(context, R.anim.fade_out_right);
        setCurrentItemPosition(currentItem-1);
    }
    /**
     * Disabled arrows are also set to GONE, so they take no space in the layout instead of showing
     * greyed out.
     */
    private void setButtonEnabled(View button, boolean isEnabled){
        button.setEnabled(isEnabled);
        if(isEnabled) {
            button.setVisibility(VISIBLE);
        }
        else{
            button.setVisibility(GONE);
        }
    }


    public interface PageAdapter {
        int getCount();
        String getText(int index);
    }
}
