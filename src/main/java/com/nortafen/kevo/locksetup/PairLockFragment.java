/*
 * Setup page with a single pair button; a tap reports success with the fragment's arguments,
 * unchanged.
 */
package com.nortafen.kevo.locksetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

public class PairLockFragment extends ResultFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pair_lock, container, false);

    Button button = (Button) view.findViewById(R.id.pair_lock_btn);

    // Read once when the view is built; the listener reports this captured bundle, not one fetched
    // at click time.
    final Bundle arguments = getArguments();

    button.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportSuccess(arguments);

      }
    });
    return view;
  }
}
