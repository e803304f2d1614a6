package com.nortafen.kevo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents a series of questions to the user having Yes/No answers. The developer provides
 * the questions in a string array XML resource bundle.  QuestionListLayout presents each
 * question one-at-a-time. Whenever the user responds to the final question in the list,
 * a callback is invoked to signal the app that a response is ready.
 *
 */

public class QuestionListLayout extends LinearLayout {
    /**
     * One inflated view per question; the index in this list is the question index.
     */
    private List<View> questionViews;
    private int accentColor;
    private int tertiaryColor;
    /**
     * Index of the question now being asked, kept within 0 to size - 1 by advance and goBack.
     */
    private int currentIndex = 0;
    private LinearLayout questionList;
    private QuestionResultHandler resultHandler;
    private ImageButton positiveButton;
    private ImageButton negativeButton;

    private View rootView;

    public interface QuestionResultHandler {
        /**
         * Called when a response is ready.
         * @param answer True if the user responded with a Yes to the last question.  False if
         *               the user answered No/Cancel on the first question.
         */
        void onResult(boolean answer);
    }

    public QuestionListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public QuestionListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    // Load the question list from the resource bundle, and create views for them,
    // but add them as child views during [[#onAttachedToWindow]].
    private void initViews(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_question_asker, this, true);

        // Get the resource and read strings from it
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleable.QuestionListLayout);
        // With no question list attribute, questionViews stays null, and onAttachedToWindow and
        // onLayout would then throw unless setQuestionListResourceId was called first.
        if(a.getIndexCount() == 0){
            return;
        }
        // Only the first styled attribute found is read as the string array resource.
        int array = a.getResourceId(a.getIndex(0), -1);
        a.recycle();

        String[] questionStrings = loadQuestions(array);

        populateQuestions(context, questionStrings);
    }

    private void populateQuestions(Context context, String[] questionStrings) {
        // Create the history view (we will add to this list dynamically)
        questionViews = new ArrayList<View>(questionStrings.length);

        // Create question views for all questions in the array
        for (String s: questionStrings) {
            View qView = LayoutInflater.from(context).inflate(R.layout.textview_question, null);
            ((TextView)qView.findViewById(butterknife.R.id.text)).setText(s);
            questionViews.add(qView);
        }

        // Get accent color to show current question
        TypedValue value = new TypedValue();
        // value.data is 0 here, so the colors come from the context theme with no explicit style.
        TypedArray a = context.obtainStyledAttributes(value.data, new int[] { R.attr.colorAccent });
        accentColor = a.getColor(0, 0);
        a.recycle();

        // Get tertiary color for all past questions
        value = new TypedValue();
        a = context.obtainStyledAttributes(value.data, new int[]{android.R.attr.textColorTertiary});
        tertiaryColor = a.getColor(0, 0);
        a.recycle();

        questionList = (LinearLayout) rootView.findViewById(R.id.question_list);

        // Toggle between answer callbacks and advancement
        positiveButton = (ImageButton)rootView.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
            }
        });
        // Looked up on this layout rather than rootView; since inflation attaches to this view,
        // both find the same button.
        negativeButton = (ImageButton) this.findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Specify the question list resource ID.  Useful for swapping the contents of the viewer,
     * or providing a different list of questions at runtime
     */
    public void setQuestionListResourceId(int id) {
        // Replaces the question views and starts again at the first question; once attached, the
        // new views replace those shown.
        currentIndex = 0;
        populateQuestions(getContext(), loadQuestions(id));
        if (isAttachedToWindow()) {
            questionList.removeAllViews();
            for (View v : questionViews) {
                questionList.addView(v);
            }
        }
    }

    // Pull array of strings from the application resources
    private String[] loadQuestions(int id) {
        return getResources().getStringArray(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Add all history views to the layout, in place of those added at an earlier attach
        questionList.removeAllViews();
        for (View v : questionViews) {
            // Views are added here rather than at creation, so a list loaded before attach shows
            // once attached.
            questionList.addView(v);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recoloring runs on every layout pass, so a change to currentIndex appears only after the
        // next layout.
        updateColors();
    }

    private void updateColors() {
        // Color the history views
        for (int i = 0; i < questionViews.size(); i++) {
            View v = questionViews.get(i);
            TextView tv = (TextView) v.findViewById(butterknife.R.id.text);
            if (i == currentIndex) {
                tv.setTextColor(accentColor);
            } else {
                tv.setTextColor(tertiaryColor);
            }
        }
    }

    // User answered Yes to his current question.  Advance to the next one, or fire a response
    // callback if this was the last question.
    private void advance() {
        // On the last question, Yes fires the result and leaves the index unchanged, so tapping
        // again fires it again.
        if (currentIndex >= questionViews.size() - 1) {
            // Answer callback
            if (resultHandler != null) {
                resultHandler.onResult(true);
            }
        } else {
            View v = questionViews.get(currentIndex);
            // Answered questions are hidden, leaving the current one as the first visible item.
            v.setVisibility(GONE);
            currentIndex++;
        }
    }
    // User answered No to his current question.  Back up to the previous one, or fire a response
    // callback if we're at the beginning of the list.
    private void goBack() {
        // Stepping back re-shows the previous question; stepping back from the first clamps to 0
        // and reports false.
        currentIndex--;
        if(currentIndex < 0){
            currentIndex = 0;
            if (resultHandler != null) {
                resultHandler.onResult(false);
            }
        }
        else{
            View v = questionViews.get(currentIndex);
            v.setVisibility(VISIBLE);
        }
    }


    public void setResultHandler(QuestionResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
