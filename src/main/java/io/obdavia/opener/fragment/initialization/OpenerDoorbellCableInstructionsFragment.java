/*
 * Shows the doorbell-cable instruction step of opener setup and records whether the user connected
 * the cable. On each resume it checks whether the fragment-scoped
 * DoorbellCableInstructionsViewModel reports the cable as supported. If so, it fills the
 * instruction item with cable instructions and an illustration; otherwise it shows digital
 * instructions. In both cases, tagged parts of a string resource are highlighted with spans. Taps
 * on Next or on the no-cable text go to the view model, whose step event becomes a flag on the
 * activity's config plus a navigation action. The activity-scoped OpenerActivityViewModel supplies
 * the device model, opener auth and config.
 */
package io.obdavia.opener.fragment.initialization;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel;
import io.obdavia.ui.view.OpenerEnumerationItem;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDoorbellCableInstructionsFragment extends DoorbellCableInstructionsFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerDoorbellCableInstructionsFragment.class, "ui");
    public Button nextButton;
    public TextView skipView;
    public DoorbellCableInstructionsViewModel viewModel;
    public DeviceModel deviceModel;
    public OpenerActivityViewModel activityViewModel;
    public ImageView illustrationView;
    public OpenerEnumerationItem instructionsItem;
    public OpenerEnumerationItem digitalItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentDoorbellCableInstructions, container, false);
        nextButton = view.findViewById(ResourceIds9.nextButton);
        skipView = view.findViewById(ResourceIds9.noCableText);
        digitalItem = view.findViewById(ResourceIds9.doorbellPlusItem);
        illustrationView = view.findViewById(ResourceIds9.cableImage);
        instructionsItem = view.findViewById(ResourceIds9.instructionsItem);

        nextButton.setOnClickListener(this);
        skipView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(DoorbellCableInstructionsViewModel.class);
        deviceModel = activityViewModel.getDeviceLiveData().getValue();
        // The opener is set before its event is observed, and later opener updates flow back into
        // the activity's opener auth.
        viewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());
        viewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);

        viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);

        // If the opener requires a doorbell cable, the no-cable option is hidden so that only Next
        // can advance. The opener auth value must be non-null here.
        if (activityViewModel.getOpenerAuthLiveData().getValue().isDoorbellCableRequired()) {
            skipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchBackPress() {
        if (activityViewModel.isConfigurationRetry()) {
            ((ManageOpenerActivity) getActivity()).openMainScreen();
        } else {
            super.dispatchBackPress();
        }
    }

    private void handleNavigation(Event2<DoorbellCableInstructionsViewModel.CableInstructionStep> event) {
        if (event != null) {
            DoorbellCableInstructionsViewModel.CableInstructionStep cableInstructionStep = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + cableInstructionStep);
            }
            // The four checks are independent, but a step matches at most one of them. Both NEXT
            // variants mark the doorbell cable as connected in the activity's config, and both
            // NO_CABLE variants mark it as not connected. The flag is written before navigating.
            // The _DIGITAL variants take the digital action, and the others take the regular next
            // action.
            if (cableInstructionStep == DoorbellCableInstructionsViewModel.CableInstructionStep.NEXT) {
                activityViewModel.getConfigLiveData().getValue().setDoorbellCableConnected(true);
                getNavController().navigate(ResourceIds9.actionDoorbellNext);
            }
            if (cableInstructionStep == DoorbellCableInstructionsViewModel.CableInstructionStep.NEXT_DIGITAL) {
                activityViewModel.getConfigLiveData().getValue().setDoorbellCableConnected(true);
                getNavController().navigate(ResourceIds9.actionDoorbellNextDigital);
            }
            if (cableInstructionStep == DoorbellCableInstructionsViewModel.CableInstructionStep.NO_CABLE) {
                activityViewModel.getConfigLiveData().getValue().setDoorbellCableConnected(false);
                getNavController().navigate(ResourceIds9.actionDoorbellNext);
            }
            if (cableInstructionStep == DoorbellCableInstructionsViewModel.CableInstructionStep.NO_CABLE_DIGITAL) {
                activityViewModel.getConfigLiveData().getValue().setDoorbellCableConnected(false);
                getNavController().navigate(ResourceIds9.actionDoorbellNextDigital);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The doorbell-plus text is rebuilt on every resume by inserting the device model's
        // doorbell-plus connection into a format string and parsing the result as HTML.
        TextView digitalConnection = (TextView) digitalItem.findViewById(ResourceIds9.enumerationText);
        digitalConnection.setText(Html.fromHtml(getString(ResourceIds14.doorbellPlusInstructionFormat, deviceModel.getConnectionDoorbellPlus())));

        // Exactly one instruction variant is shown per resume, and only the cable variant sets the
        // illustration image.
        if (viewModel.isCableSupported()) {
            showCableInstructions();
        } else {
            showDigitalInstructions();
        }
    }

    public final void showDigitalInstructions() {
        // The resource must contain one <b>...</b> pair. If either tag is missing, indexOf yields
        // -1, the span bounds become negative and setSpan throws IndexOutOfBoundsException.
        String instructions = getString(ResourceIds14.digitalInstructionsText);
        // end offset accounts for the opening tag removed below
        int start = instructions.indexOf("<b>");
        // Worked example: in "ab<b>cd</b>e", start is 2 and end is 7 - 3 = 4. After removal the
        // text is "abcde", and [2, 4) covers "cd".
        int end = instructions.indexOf("</b>") - 3;

        instructions = instructions.replace("<b>", "").replace("</b>", "");

        SpannableString spannable = new SpannableString(instructions);
        // The same range gets a highlight background, black text and bold.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannable.setSpan(
                new BackgroundColorSpan(getResources().getColor(ResourceIds13.instructionHighlight)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(android.R.color.black)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The spanned string goes into the enumeration text view inside the instructions item.
        TextView instructionsView = (TextView) instructionsItem.findViewById(ResourceIds9.enumerationText);
        instructionsView.setText(spannable);
    }

    public final void showCableInstructions() {
        // The illustration is set only on this path.
        illustrationView.setImageResource(ResourceIds3.cableInstructionsImage);

        String instructions = getString(ResourceIds14.cableInstructionsText);
        // end offsets account for the opening tags removed below
        int start = instructions.indexOf("<b>");
        // Uses the same offset rule as the digital variant, with the 3-character <b> tag.
        int end = instructions.indexOf("</b>") - 3;

        // Replacing "<b>" leaves "<b1>" intact, because "<b1>" does not contain "<b>". The second
        // tag pair therefore survives for the lookup below.
        instructions = instructions.replace("<b>", "").replace("</b>", "");

        int start1 = instructions.indexOf("<b1>");
        // These offsets are taken after the <b> tags are gone, and "<b1>" is 4 characters long.
        // For example, in "x<b1>yz</b1>", start1 is 1 and end1 is 7 - 4 = 3, which covers "yz" in
        // "xyz". The <b> offsets were taken before the <b1> tags were removed, so they stay
        // correct only while the <b1> pair follows the <b> pair.
        int end1 = instructions.indexOf("</b1>") - 4;

        instructions = instructions.replace("<b1>", "").replace("</b1>", "");

        SpannableString spannable = new SpannableString(instructions);
        spannable.setSpan(
                new BackgroundColorSpan(getResources().getColor(ResourceIds13.instructionHighlight)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(android.R.color.black)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The second range uses the bus-audio cable colour with white bold text, the same colour
        // the cable-mapping screen gives the bus-audio label.
        spannable.setSpan(
                new BackgroundColorSpan(getResources().getColor(ResourceIds13.cableBusAudio)),
                start1,
                end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(android.R.color.white)),
                start1,
                end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                start1,
                end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        TextView instructionsView = (TextView) instructionsItem.findViewById(ResourceIds9.enumerationText);
        instructionsView.setText(spannable);
    }

    @Override
    public void onClick(View view) {
        // Next reports the cable as connected and the no-cable text reports that there is none.
        // Each goes to the view model, whose step events handleNavigation consumes.
        if (view.equals(nextButton)) {
            viewModel.onCableConnected();
        } else if (view.equals(skipView)) {
            viewModel.onNoCable();
        }
    }

}
