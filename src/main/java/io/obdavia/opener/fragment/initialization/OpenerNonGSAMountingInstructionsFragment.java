/*
 * Shows the mounting instructions and, from the same ProgressButton, runs the configuration that
 * follows them. The third instruction's text is built from a resource string with two <b>
 * sections, which are turned into coloured bold spans. A tap shows progress and calls
 * NonGSAMountingInstructionsViewModel.start. The result events show done, a retry dialog or a PIN
 * prompt. The authorization and security PIN are seeded from OpenerActivityViewModel and written
 * back through observed events. NEXT goes either to pairing or to the main screen, depending on
 * the activity's configuration-retry flag.
 */
package io.obdavia.opener.fragment.initialization;

import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.DimenRes;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel;
import io.obdavia.ui.view.OpenerEnumerationItem;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerNonGSAMountingInstructionsFragment extends NonGSAMountingInstructionsFragmentInjectionBase implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(OpenerNonGSAMountingInstructionsFragment.class, "ui");

    public ProgressButton progressButton;
    public NonGSAMountingInstructionsViewModel viewModel;
    public OpenerActivityViewModel activityViewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        this.viewModel = new ViewModelProvider(this).get(NonGSAMountingInstructionsViewModel.class);
        this.viewModel.setOpener(this.activityViewModel.getOpenerAuthLiveData().getValue());
        // As on the finish screen, getValue() must not be null when the view is set up.
        this.viewModel.setIndex(this.activityViewModel.getOpenerAuthLiveData().getValue().getSecurityPin());
        viewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        this.viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
        this.viewModel.getResultEvent().observe(getViewLifecycleOwner(), this::handleViewState);
        this.viewModel.getIndexEvent().observe(getViewLifecycleOwner(), activityViewModel::setSecurityPin);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentOpenerNonGsaMountingInstructions, container, false);

        this.progressButton = view.findViewById(ResourceIds9.actionButton);
        this.progressButton.setOnClickListener(this);

        TextView secondEnumerationTextView = view.findViewById(ResourceIds9.secondEnumerationText);
        // Step two keeps its markup and is rendered through Html.fromHtml, unlike step three
        // below, which is styled by hand.
        secondEnumerationTextView.setText(Html.fromHtml(getString(LabelRes.nonGsaMountingStepTwo)));

        // Locate the two <b> sections, strip the tags and highlight the sections in the plain text
        String textUpperQ = getString(LabelRes.nonGsaMountingStepThree);
        // The string must contain two <b>…</b> pairs; otherwise indexOf gives -1 and the span
        // bounds below are invalid. Subtracting 3 corrects for the "<b>" removed just after. For
        // "ab<b>cd</b>ef", "<b>" is at 2 and "</b>" at 7, giving 4; after stripping, "cd" occupies
        // 2 to 4 (end exclusive).
        int firstUpperQLowerBoundary = textUpperQ.indexOf("<b>");
        int firstUpperQUpperBoundary = textUpperQ.indexOf("</b>") - 3;
        textUpperQ = textUpperQ.replaceFirst("<b>", "");
        textUpperQ = textUpperQ.replaceFirst("</b>", "");
        // The indices are taken after the first pair is already stripped, so they refer to that
        // shorter text. For "abcdef<b>gh</b>i" the span is 6 to 11-3=8, which covers "gh" once the
        // tags are removed.
        int secondUpperQLowerBoundary = textUpperQ.indexOf("<b>");
        int secondUpperQUpperBoundary = textUpperQ.indexOf("</b>") - 3;
        // Removes the second pair, and any further tags, without highlighting them; positions of
        // the first two sections are unaffected because later tags come after them.
        textUpperQ = textUpperQ.replace("<b>", "");
        textUpperQ = textUpperQ.replace("</b>", "");

        Spannable spannable = new SpannableString(textUpperQ);

        // Each section gets three spans over the same range: a background colour (resIdUpperT for
        // the first, resIdUpperQ for the second), black text and bold.
        spannable.setSpan(new BackgroundColorSpan(getResources().getColor(DimenRes.resIdUpperT)), firstUpperQLowerBoundary, firstUpperQUpperBoundary, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), firstUpperQLowerBoundary, firstUpperQUpperBoundary, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), firstUpperQLowerBoundary, firstUpperQUpperBoundary, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(getResources().getColor(DimenRes.resIdUpperQ)), secondUpperQLowerBoundary, secondUpperQUpperBoundary, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), secondUpperQLowerBoundary, secondUpperQUpperBoundary, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), secondUpperQLowerBoundary, secondUpperQUpperBoundary, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        OpenerEnumerationItem gsaEnumeration = view.findViewById(ResourceIds9.gsaEnumeration);
        // The styled text goes into the enumerationText view nested inside the gsaEnumeration
        // item, not into a top-level view.
        TextView thirdEnumerationTextView = gsaEnumeration.findViewById(ResourceIds9.enumerationText);
        thirdEnumerationTextView.setText(spannable);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the button is reset and made visible, so coming back to the screen drops
        // any progress or done display and requires a new tap.
        this.progressButton.reset();

        progressButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.progressButton)) {
            stopProgress();
            this.viewModel.start();
        }
    }

    private void handleNavigation(Event2<NonGSAMountingInstructionsViewModel.MountingStep> navigation) {
        if (navigation != null) {
            NonGSAMountingInstructionsViewModel.MountingStep action = navigation.getContent();
            if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);

            if (action == NonGSAMountingInstructionsViewModel.MountingStep.NEXT) {
                // The retry flag is set by the finish screen's firmware-update confirmation. When
                // it is false, NEXT continues to pairing; when true, setup returns to the main
                // screen.
                if (!activityViewModel.isConfigurationRetry()) {
                    ((ManageOpenerActivity)getActivity()).navigateToPairing();
                } else {
                    ((ManageOpenerActivity)getActivity()).openMainScreen();
                }
            }
        }
    }

    private void handleViewState(Event2<NonGSAMountingInstructionsViewModel.MountingResult> input) {
        if (input != null) {
            NonGSAMountingInstructionsViewModel.MountingResult result = input.getContent();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + result);

            if (result != null) {
                // Unlike the finish screen, there is no firmware-update state here; any state
                // other than these three is ignored.
                if (result.getState() == NonGSAMountingInstructionsViewModel.MountingState.FINISHED) {
                    showDoneState();
                } else if (result.getState() == NonGSAMountingInstructionsViewModel.MountingState.SET_CONFIG_FAILED) {
                    startProgress();
                    showConfigFailedDialog(result.getDetailedError(), result.getInternalError());
                } else if (result.getState() == NonGSAMountingInstructionsViewModel.MountingState.PIN_REQUIRED) {
                    showPinDialog();
                }
            }
        }
    }

    private void showPinDialog() {
        // Same PIN flow as the finish screen: entering a PIN stores it and reruns start, while
        // cancelling resets the button.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int mode, int enteredPin, boolean isNewPin) {
                viewModel.updateAdminPin(enteredPin, isNewPin);
                viewModel.start();
            }

            @Override
            public void onCanceled() {
                startProgress();
            }
        });
    }

    private void showConfigFailedDialog(Integer doneCount, Integer errorCount) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Authorization opener = activityViewModel.getOpenerAuthLiveData().getValue();
            // Message and counts are chosen exactly as on the finish screen, from the
            // authorization's alternative-setup flag and the result's two error values.
            new DialogBuilder(getActivity())
                    .setMessage(getString(opener.isAlternativeSetup() ?
                            LabelRes.configFailedAlternative :
                            LabelRes.configFailed))
                    .setCounts(doneCount, errorCount)
                    .setPositiveButton(LabelRes.retry, this::retryConfig)
                    .setNegativeButton(LabelRes.cancel, null)
                    .show();
        }
    }

    private void retryConfig(DialogInterface dialog, int which) {
        stopProgress();
        this.viewModel.start();
    }

    private void onDoneClick(View view) {
        this.viewModel.onNext();
    }

    /**
     * Despite its name, this resets the button to idle after an unsuccessful run.
     */
    private void startProgress() {
        this.progressButton.reset();
    }

    /**
     * Despite its name, this puts the button into its progress display before a run starts.
     */
    private void stopProgress() {
        this.progressButton.showProgress();
    }

    /**
     * Setting the done listener turns the next tap into onNext, which emits NEXT for
     * handleNavigation.
     */
    public void showDoneState() {
        this.progressButton.setOnDoneListener(this::onDoneClick);
        this.progressButton.showDone();
    }
}
