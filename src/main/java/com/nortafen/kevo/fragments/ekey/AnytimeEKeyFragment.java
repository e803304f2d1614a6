/*
 * Shows an anytime eKey as editable, reusing the anytime layout but removing its admin toggle row
 * with GONE. Because the base class is built as editable, the Sent To row is hidden and the lock
 * name gets an edit action.
 */
package com.nortafen.kevo.fragments.ekey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;

public class AnytimeEKeyFragment extends EKeyDetailFragment implements EKeyDetailListener {
    public AnytimeEKeyFragment() {
        super("Anytime eKey", true);
    }

    /**
     * Inflates the anytime eKey layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = createContentView(inflater, container, R.layout.fragment_ekey_other_anytime);
        return v;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        View toggleView = rootView.findViewById(R.id.ekey_admin_toggle_view);
        toggleView.setVisibility(View.GONE);
    }
}
