/*
 * First setup page: it shows the directions text and reports success with no bundle when the begin
 * button is pressed.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;

/**
 * The initial fragment for gateway setup
 */
public class PairingBeginFragment extends ResultFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pair_gateway_begin, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView messageView = (TextView) view.findViewById(R.id.setup_directions_with_trademark);
		Resources resources = view.getResources();
		CharSequence message = resources.getString(R.string.gateway_setup_begin_message);
		// The string resource is parsed as HTML, so markup in it renders as styled text instead of
		// showing as tags.
		messageView.setText(Html.fromHtml(message.toString()));

		Button button = (Button) view.findViewById(R.id.button_begin_gateway_setup);
		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// A null result skips the activity's finish check, so handleSuccess simply
				// advances to the question page.
				reportSuccess(null);
			}
		});
	}
}
