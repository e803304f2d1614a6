/*
 * Shows a question list loaded from an array resource and turns its overall answer into a success
 * or failure report. Without fragment arguments the gateway setup question array is used; with
 * arguments, the id must be given under the question list key.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.view.QuestionListLayout;

/**
 * An initial layer of filtering based on whether or not we have met a couple of baseline requirements.
 */
public class QuestionAskerFragment extends ResultFragment {

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_question_asker, container, false);

		Bundle bundle = getArguments();
		int questionsResourceId;
		if (bundle != null) {
			// Arguments that lack the key give -1, which fails below. The default array applies
			// only when there are no arguments at all.
			questionsResourceId = bundle.getInt("com.nortafen.kevo.question_list_resource_id", -1);
		} else {
			questionsResourceId = R.array.gateway_setup_questions;
		}

		if (questionsResourceId == -1) {
			throw new IllegalArgumentException("Missing question list resource id.");
		}

		showQuestions(parent, questionsResourceId);

		return parent;
	}

    /**
     * Success reports no bundle; failure calls reportFailure, which in gateway setup ends the
     * activity.
     */
    void showQuestions(View parent, int questionsResourceId) {
        QuestionListLayout questionListLayout = (QuestionListLayout) parent.findViewById(R.id.question_list_layout);
        questionListLayout.setResultHandler(new QuestionListLayout.QuestionResultHandler() {
            @Override public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    reportSuccess(null);
                } else {
                    reportFailure();
                }
            }
        });
        questionListLayout.setQuestionListResourceId(questionsResourceId);
    }
}
