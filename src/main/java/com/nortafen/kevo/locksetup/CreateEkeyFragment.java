package com.nortafen.kevo.locksetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

/**
 * The last setup page: it tells that eKeys can now be sent for the new lock, and its done button
 * reports success, which ends the setup.
 */
public class CreateEkeyFragment extends ResultFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_create_ekey, container, false);
  }

  @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Button doneButton = new Button(view.getContext());
    doneButton.setText(R.string.done);
    doneButton.setOnClickListener(v -> reportSuccess(getArguments()));
    ((ViewGroup) view).addView(doneButton);
  }
}
