/*
 * Shows the gateway pairing failure screen. Its finish button ends the flow through reportSuccess
 * with SHOULD_FINISH_ARG set to true, the same key and value the success screen's finish button
 * sends.
 */
package com.nortafen.kevo.fragments.gatewayenroll.searchlocks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

public class PairGatewayFailureFragment
    extends ResultFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pair_gateway_failure, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The cast assumes the inflated layout has this button; if the id is missing,
    // setOnClickListener throws a NullPointerException.
    Button finishBtn = (Button) view.findViewById(R.id.button_finish_gateway_setup);
    finishBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.nortafen.kevo.SHOULD_FINISH_ARG", true);
        reportSuccess(bundle);
      }

    });
  }
}
