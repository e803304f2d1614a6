/*
 * Welcome screen whose layout comes from its arguments. Its buttons open a web link, report
 * success, or stay hidden. Arguments are taken from saved state first, then from the fragment's
 * arguments, and are written back on each state save, so a recreated fragment keeps the same
 * layout.
 */
package com.nortafen.kevo.fragments.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.help.SelectInstallationGuideActivity;

/**
 * The initial splash screen showing options to buy locks/begin usage.
 */
public class WelcomeFragment extends ResultFragment {
	/**
	 * Never null after initArguments; it can hold LAYOUT_ID.
	 */
	private Bundle arguments;

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Copying the arguments into the saved state is what lets initArguments find LAYOUT_ID
		// after recreation.
		if (arguments != null) {
			outState.putAll(arguments);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		initArguments(savedInstanceState);

		// Without LAYOUT_ID the default splash layout is used.
		int layout = arguments.getInt("com.nortafen.kevo.WelcomeSplashFragment.LAYOUT_ID", R.layout.fragment_welcome_splash);
		return inflater.inflate(layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View.OnClickListener onClick = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.welcome_buy_button: {
						Uri link = Uri.parse("https://beta.lockshop.example/buy");
						// ACTION_VIEW hands the link to whichever app handles it.
						Intent buyLinkIntent = new Intent(Intent.ACTION_VIEW, link);
						startActivity(buyLinkIntent);
						break;
					}
					case R.id.welcome_continue_button: {
						// Continue. Advance to the next piece of good content.
						reportSuccess(null);
						break;
					}

					case R.id.welcome_installation_guide_button: {
						Intent selectGuideIntent = new Intent(v.getContext(), SelectInstallationGuideActivity.class);
						startActivity(selectGuideIntent);
						break;
					}
				}
			}
		};

		Button guideButton = (Button) view.findViewById(R.id.welcome_installation_guide_button);
		// Each lookup is null-checked because a layout chosen through LAYOUT_ID may lack any of
		// the buttons. INVISIBLE still keeps the button's space in the layout.
		if (guideButton != null) {
			// The installation guide button is kept hidden.
			guideButton.setVisibility(View.INVISIBLE);
		}

		Button continueButton = (Button) view.findViewById(R.id.welcome_continue_button);
		if (continueButton != null) {
			continueButton.setOnClickListener(onClick);
		}

		Button buyButton = (Button) view.findViewById(R.id.welcome_buy_button);
		if (buyButton != null) {
			buyButton.setOnClickListener(onClick);
		}
	}

	/**
	 * Saved state wins over fragment arguments. If both are null an empty bundle is used, so
	 * onCreateView can read it without checks.
	 */
	private void initArguments(Bundle savedState) {
		if (savedState != null) {
			arguments = savedState;
		} else {
			arguments = getArguments();
		}

		if (arguments == null) {
			arguments = new Bundle();
		}
	}
}
