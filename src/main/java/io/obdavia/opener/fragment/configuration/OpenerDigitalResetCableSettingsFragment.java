/*
 * Shows cable reset instructions after a configuration failure and, when the user continues,
 * restarts device configuration in a new activity. The outbound cable description comes from a
 * label with inline <b> and <b1> markers, which are turned into two highlighted, bold spans. The
 * info item text is filled in onResume from the device's ground bus connection, using HTML
 * formatting. The device is read once from the activity view model. The button hands off to a
 * fragment-scoped failure view model, whose NEXT step launches the configuration intent with the
 * opener's id, admin PIN, device and current inverted cabling mode, then finishes this activity.
 */
package io.obdavia.opener.fragment.configuration;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AnimRes;
import io.obdavia.Authorization;
import io.obdavia.ColorIds;
import io.obdavia.Event2;
import io.obdavia.LabelIds;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;
import io.obdavia.ui.view.OpenerEnumerationItem;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalResetCableSettingsFragment extends DigitalResetCableSettingsFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalResetCableSettingsFragment.class, "ui");

    public Button button;
    public OpenerEnumerationItem infoItem;

    public ConfigurationFailureViewModel viewModel;

    /**
     * Snapshot of the selected device taken in onActivityCreated; later changes to the live data
     * are not picked up.
     */
    public DeviceModel device;
    public OpenerActivityViewModel activityViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel =  new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        device = activityViewModel.getDeviceLiveData().getValue();

        viewModel = new ViewModelProvider(this).get(ConfigurationFailureViewModel.class);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::onNavigationAction);
    }

    @Override
    public void onClick(View v) {
        // The button does not navigate itself; it asks the view model, which answers through
        // onNavigationAction.
        if (v.equals(button)) {
            viewModel.goNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_opener_digital_reset_cable_settings, container, false);
        button = rootView.findViewById(ResourceIds.button);
        infoItem = rootView.findViewById(ResourceIds.infoItem);

        android.text.Spannable wordtoSpan = null;

        // Highlight the parts wrapped in <b> and <b1> tags, then drop the tags from the text.
        final String stringName = getString(LabelIds.OpenerToEventsCompositeDescriptionPart2);
        final String startTagUpper = "<b>";
        final String endTagUpper = "</b>";
        // Offsets refer to the text after the tags are removed, so the end index subtracts the
        // length of the opening tag that precedes it. Example: in A<b>BC</b>D<b1>E</b1>, </b> is
        // at 6, minus 3 gives 3, so the span runs from 1 to 3 and covers BC in ABCDE.
        final int indexUpperStart = stringName.indexOf(startTagUpper);
        final int indexUpperEnd = stringName.indexOf(endTagUpper) - startTagUpper.length();

        final String nameWithoutUpperTags = stringName.replace(startTagUpper, "").replace(endTagUpper, "");
        final String startTagLower = "<b1>";
        final String endTagLower = "</b1>";
        // Lower offsets are taken on text already stripped of the upper tags, so the label must
        // contain all four tags, with the <b> pair before the <b1> pair. Continuing the example,
        // ABCD<b1>E</b1> gives a start of 4 and an end of 9 minus 4, which is 5, covering E.
        final int indexLowerStart = nameWithoutUpperTags.indexOf(startTagLower);
        final int indexLowerEnd = nameWithoutUpperTags.indexOf(endTagLower) - startTagLower.length();

        final String nameWithoutTags = nameWithoutUpperTags.replace(startTagLower, "").replace(endTagLower, "");

        wordtoSpan = new SpannableString(nameWithoutTags);
        // Each range gets three spans: a background highlight, a contrasting text color (black on
        // the upper highlight, white on the lower) and bold. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the span.
        wordtoSpan.setSpan(new BackgroundColorSpan(getResources().getColor(ColorIds.upperHighlight)), indexUpperStart, indexUpperEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), indexUpperStart, indexUpperEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), indexUpperStart, indexUpperEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        wordtoSpan.setSpan(new BackgroundColorSpan(getResources().getColor(ColorIds.lowerHighlight)), indexLowerStart, indexLowerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.white)), indexLowerStart, indexLowerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), indexLowerStart, indexLowerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The description view is looked up inside the enumeration item, so the shared description
        // id resolves to this item's own text view.
        OpenerEnumerationItem outboundCable = rootView.findViewById(ResourceIds.outboundCable);
        ((TextView) outboundCable.findViewById(ResourceIds.description)).setText(wordtoSpan);

        button.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set here rather than in onCreateView because it needs device, which is only assigned in
        // onActivityCreated, after the view is created.
        TextView textView = infoItem.findViewById(ResourceIds.description);
        // The ground bus value is formatted into the label, and Html.fromHtml turns markup in the
        // result into styled text.
        textView.setText(Html.fromHtml(getString(LabelIds.OpenerToEventsCompositeDescriptionPart1, device.getConnectionGroundBus())));
    }

    private void onNavigationAction(Event2<ConfigurationFailureViewModel.FailureStep> event) {
        if (event != null) {
            ConfigurationFailureViewModel.FailureStep action = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) LOG.debug("navigation action = " + action);
            if (ConfigurationFailureViewModel.FailureStep.NEXT == action) {
                // The authorization and the inverted mode are both read when NEXT arrives, not
                // when the screen opened.
                Authorization openerAuth = activityViewModel.getOpenerAuthLiveData().getValue();
                getActivity().startActivity(ManageOpenerActivity.createDeviceConfigIntent(
                        getActivity(),
                        openerAuth.getNukiId(),
                        openerAuth.getAdminPin(),
                        device,
                        activityViewModel.isBusConnectorModeInverted()));
                // The custom transition is set right after startActivity so it applies to that
                // switch. The current activity then finishes, so back does not return to this
                // step.
                getActivity().overridePendingTransition(AnimRes.left_in, AnimRes.left_out);
                getActivity().finish();
            }
        }
    }

}
