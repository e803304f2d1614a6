/*
 * Shows a brand-choice screen and, when one of its three brand views is tapped, reports success
 * with a Bundle holding that brand's lowercase code under com.nortafen.kevo.BRAND_NAME_KEY.
 */
package com.nortafen.kevo.locksetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

public class BrandSelectFragment extends ResultFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_select, container, false);

        ((View) view.findViewById(R.id.weiser)).setOnClickListener(this);
        ((View) view.findViewById(R.id.kwikset)).setOnClickListener(this);
        ((View) view.findViewById(R.id.baldwin)).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(final View v) {
        String brandCode;
        switch (v.getId()) {
            case R.id.weiser:
                brandCode = "weiser";
                break;
            case R.id.kwikset:
                brandCode = "kwikset";
                break;
            case R.id.baldwin:
                brandCode = "baldwin";
                break;
            // Only the three views above get this listener here; any other id would still report,
            // with an empty code.
            default:
                brandCode = "";
                break;
        }
        Bundle result = new Bundle();
        result.putString("com.nortafen.kevo.BRAND_NAME_KEY",brandCode);
        reportSuccess(result);
    }
}
