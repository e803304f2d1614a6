/*
 * Last page of the firmware update. Its Done button reports success with no data, and
 * LockUpdateActivity's handler then finds no next page and restarts the app.
 */
package com.nortafen.kevo.lockupdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

public class UpdateCompleteFragment extends ResultFragment {

    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes null because the activity's success handler does not read the bundle.
            UpdateCompleteFragment.this.reportSuccess(null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_update_complete, container, false);
        ((Button) root.findViewById(R.id.update_done_button)).setOnClickListener(doneClickListener);

        return root;
    }

}
