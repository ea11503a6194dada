/*
 * Shows the no-bridge-found screen with a retry button that moves up the navigation stack and a
 * help menu item. The setup fragment increments the BridgeViewModel counter on each scan timeout.
 * Once that counter reaches 3, onActivityCreated swaps in help text and reveals the hint
 * container. The help icon is tinted when the menu is built, and selecting it opens a help topic.
 */
package io.obdavia.bridge.pairing;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.TextViewScaler;
import io.obdavia.bridge.BridgeViewModel;

public class BridgePairingNoneFoundFragment extends BridgePairingBaseFragment implements View.OnClickListener {

	public View hintView;
	public TextView titleText;
	public TextView messageText;
	public Button retryButton;
	public BridgeViewModel bridgeViewModel;

	/**
	 * Needs the views from onCreateView. It replaces the title and message with help text and
	 * makes the hint container visible.
	 */
	public final void showNoneFoundHelp() {
		titleText.setText(getString(ResourceIds14.noneFoundHelpTitle));
		messageText.setText(getString(ResourceIds14.noneFoundHelpMessage));
		hintView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onActivityCreated runs after onCreateView, so the text views that showNoneFoundHelp
		// writes to are already assigned.
		super.onActivityCreated(savedInstanceState);
		bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
		if (bridgeViewModel.getCounter() >= 3) {
			showNoneFoundHelp();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(LayoutIds.fragmentBridgePairingNoneFound, container, false);
		// This is required before the fragment's onCreateOptionsMenu is called.
		setHasOptionsMenu(true);

		retryButton = view.findViewById(ResourceIds9.retryButton);
		retryButton.setOnClickListener(this);

		// Each of the three text views is scaled by the screen density before the title and
		// message are kept for showNoneFoundHelp.
		float density = getActivity().getResources().getDisplayMetrics().density;
		TextViewScaler.scale(view.findViewById(ResourceIds9.noneFoundTitle), density);
		TextViewScaler.scale(view.findViewById(ResourceIds9.noneFoundMessage), density);
		TextViewScaler.scale(view.findViewById(ResourceIds9.noneFoundHint), density);

		titleText = view.findViewById(ResourceIds9.noneFoundTitle);
		messageText = view.findViewById(ResourceIds9.noneFoundMessage);
		hintView = view.findViewById(ResourceIds9.noneFoundHelpContainer);

		return view;
	}

	@Override
	public void onClick(View view) {
		if (view == retryButton) {
			getNavController().navigateUp();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(StringResourceIds2.bridgePairingHelpMenu, menu);
		MenuItem helpItem = menu.findItem(ResourceIds9.menuHelp);
		// mutate gives this icon its own drawable state, so the color filter does not tint other
		// users of the same drawable.
		Drawable drawable = helpItem.getIcon().mutate();
		drawable.setColorFilter(getResources().getColor(ResourceIds13.helpIconTint), PorterDuff.Mode.SRC_ATOP);
		helpItem.setIcon(drawable);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the help item is handled here; every other item falls through to the default
		// handling. (ResourceIds9's ids are not constants, so this can't be a switch.)
		if (id == ResourceIds9.menuHelp) {
			new HelpLauncher().openHelp(requireActivity(), ResourceIds14.noneFoundHelpTopic);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
