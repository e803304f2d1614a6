/*
 * Wires the checklist screen to a presenter that the subclass builds. withArguments stores an
 * optional route and a continue-button flag in the fragment's arguments. onCreateView inflates the
 * subclass layout. onViewCreated hooks the continue button to a subject, reads the arguments back
 * with defaults, and starts the subclass's presenter with its feature rows. The presenter then
 * receives clicks through getContinueButtonObservable and can call hideContinueButton.
 */
package com.nortafen.presentation.compatibility;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.sdk.common.util.SingletonHolder;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The checklist of the phone's features the app relies on. Subclasses supply the layout, the
 * feature rows and the presenter; the route and whether to show the continue button come from
 * the arguments set by withArguments.
 */
public abstract class CompatibilityChecklistFragment extends Fragment
        implements CompatibilityChecklistPresenter.CompatibilityChecklistView {

    /**
     * Argument keys: withArguments writes them and onViewCreated reads them, so the two must stay
     * in step.
     */
    private static final String ROUTE_KEY = "com.nortafen.android.presentation.CompatibilityChecklistFragment.ROUTE";
    private static final String SHOW_CONTINUE_BUTTON_KEY = "com.nortafen.android.presentation.CompatibilityChecklistFragment.SHOW_CONTINUE_BUTTON";

    /**
     * Emits one value per continue click; as a PublishSubject it passes on only clicks made after
     * a subscriber joins and replays none.
     */
    private final PublishSubject<SingletonHolder> continueClicks = PublishSubject.create();

    /**
     * Hands the route and the continue-button flag to the given checklist and returns it.
     */
    public static <T extends CompatibilityChecklistFragment> T withArguments(@Nullable Uri route, boolean showContinueButton, @NonNull T fragment) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ROUTE_KEY, route);
        arguments.putBoolean(SHOW_CONTINUE_BUTTON_KEY, showContinueButton);
        // setArguments replaces any bundle the fragment already had, so earlier arguments are
        // dropped.
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    public abstract List<FeaturePresenter> getFeaturePresenters();

    @NonNull
    public abstract CompatibilityChecklistPresenter getCompatibilityChecklistPresenter(@Nullable Uri uri, boolean showContinueButton, @NonNull List<FeaturePresenter> presenters);

    public abstract int getLayout();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View continueButton = view.findViewById(R.id.compatibility_continue_button);
        // A layout without the button gets no listener, and the subject then never emits.
        if (continueButton != null) {
            continueButton.setOnClickListener(v -> continueClicks.onNext(SingletonHolder.INSTANCE));
        }

        // Without arguments the route is null and the button flag falls back to true.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        Uri route = arguments.getParcelable(ROUTE_KEY);
        boolean showContinueButton = arguments.getBoolean(SHOW_CONTINUE_BUTTON_KEY, true);
        // A new presenter is built and presented each time the view is created, for example after
        // a configuration change; the click listener is already set at that point.
        getCompatibilityChecklistPresenter(route, showContinueButton, getFeaturePresenters()).present();
    }

    @NonNull
    @Override
    public Observable<SingletonHolder> getContinueButtonObservable() {
        return continueClicks;
    }

    @Override
    public void hideContinueButton() {
        View view = getView();
        // Does nothing if the view is not created yet or the layout has no button.
        View continueButton = view != null ? view.findViewById(R.id.compatibility_continue_button) : null;
        if (continueButton != null) {
            continueButton.setVisibility(View.GONE);
        }
    }
}
