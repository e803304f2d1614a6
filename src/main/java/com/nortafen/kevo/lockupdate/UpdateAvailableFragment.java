/*
 * Asks the user whether to update the lock now. Both buttons share one listener: Update reports
 * success, and any other clicked view reports failure. When the forced argument is true, the Not
 * Now button is hidden and gets no listener, so Update is the only way forward. Both texts are
 * format strings filled with the app name.
 */
package com.nortafen.kevo.lockupdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

public class UpdateAvailableFragment extends ResultFragment  {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks for the Update id, so any other view wired to this listener, such as Not Now,
            // counts as declining.
            if (view.getId() != R.id.Update) {
                reportFailure();
            } else {
                reportSuccess(null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_update_available, container, false);

        Bundle args = getArguments();
        // Stays false both when there are no arguments and when the key is absent.
        boolean forced = false;
        if (args != null) {
            forced = args.getBoolean("com.nortafen.kevo.LockUpdateActivity.FORCED_KEY", false);
        }
        Button laterButton = (Button) layout.findViewById(R.id.Not_Now);

        if (forced) {
            laterButton.setVisibility(View.GONE);
        } else {
            laterButton.setOnClickListener(clickListener);
        }

        Button updateButton = (Button) layout.findViewById(R.id.Update);
        updateButton.setOnClickListener(clickListener);

        TextView textView = (TextView) layout.findViewById(R.id.software_update_note);
        String message = String.format(getString(R.string.please_note), getString(R.string.app_name));
        textView.setText(message);

        textView = (TextView) layout.findViewById(R.id.software_update_body);
        message = String.format(getString(R.string.update_body), getString(R.string.app_name));
        textView.setText(message);

        return layout;
    }
}
