/*
 * Shows the digital cable-mapping screen of opener setup, where each wiring row already in the
 * layout is revealed only if the device model names a connection for it. The device model is a
 * snapshot from the activity-scoped OpenerActivityViewModel. The fragment-scoped
 * CableMappingViewModel receives the current opener auth and forwards opener updates back to the
 * activity model. The rows are filled on every resume, and the Next button reaches navigation
 * through the view model's step event.
 */
package io.obdavia.opener.fragment.initialization;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.ResourceIds14;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.CableMappingViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalCableMappingFragment extends DigitalCableMappingFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalCableMappingFragment.class, "ui");

    public View firstSection;
    public TextView secondSection;
    public TextView thirdSection;
    public TextView fourthSection;
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView firstHint;
    public Button confirmButton;
    /**
     * Read once in onActivityCreated; showDeviceInfo works from this snapshot on each resume.
     */
    public DeviceModel deviceModel;
    public CableMappingViewModel cableMappingViewModel;
    public OpenerActivityViewModel activityViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentDigitalCableMapping, container, false);
        firstSection = view.findViewById(ResourceIds9.groundSection);
        secondSection = view.findViewById(ResourceIds9.busAudioRow);
        thirdSection = view.findViewById(ResourceIds9.audioOutRow);
        fourthSection = view.findViewById(ResourceIds9.doorbellMinusRow);
        firstLabel = view.findViewById(ResourceIds9.groundLabel);
        secondLabel = view.findViewById(ResourceIds9.busAudioLabel);
        firstHint = view.findViewById(ResourceIds9.groundHint);

        confirmButton = view.findViewById(ResourceIds9.nextButton);
        confirmButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        deviceModel = activityViewModel.getDeviceLiveData().getValue();

        cableMappingViewModel = new ViewModelProvider(this).get(CableMappingViewModel.class);
        cableMappingViewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);

        // The opener is set before its event is observed, and each update the view model emits
        // replaces the activity's opener auth.
        cableMappingViewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());
        cableMappingViewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
    }

    private void handleNavigation(Event2<CableMappingViewModel.CableMappingStep> event) {
        if (event != null) {
            CableMappingViewModel.CableMappingStep mappingStep = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + mappingStep);
            }
            // Only NEXT navigates; any other value, including null, is ignored.
            if (mappingStep == CableMappingViewModel.CableMappingStep.NEXT) {
                getNavController().navigate(ResourceIds9.actionCableMappingNext);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        showDeviceInfo();
    }

    private void showDeviceInfo() {
        String gnd = deviceModel.getConnectionGroundBus();
        String busaudio = deviceModel.getConnectionBusAudio();
        String audiooout = deviceModel.getConnectionAudioOut();
        String doorbellMinus = deviceModel.getConnectionDoorbellMinus();

        // A section is shown only for a non-null, non-empty connection string. Nothing here hides
        // a section again, so otherwise it keeps the visibility the layout gave it.
        if (gnd != null && gnd.length() > 0) {
            firstSection.setVisibility(View.VISIBLE);
            firstLabel.setText(gnd);
            // Html.fromHtml parses the formatted hint, so markup in the string resource is
            // rendered as styled text.
            firstHint.setText(Html.fromHtml(getString(ResourceIds14.groundHintFormat, gnd)));
        }
        if (busaudio != null && busaudio.length() > 0) {
            // When the cable is supported, the bus-audio row keeps its layout visibility, just as
            // the analogue mapping screen drops its bus-audio entry. The label text is still set
            // either way.
            if(!cableMappingViewModel.isCableSupported()) {
                secondSection.setVisibility(View.VISIBLE);
            }
            secondLabel.setText(busaudio);
        }
        if (audiooout != null && audiooout.length() > 0) {
            thirdSection.setVisibility(View.VISIBLE);
        }
        if (doorbellMinus != null && doorbellMinus.length() > 0) {
            fourthSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The view model's onNext emits the NEXT step handled in handleNavigation.
        if (view.equals(confirmButton)) {
            cableMappingViewModel.onNext();
        }
    }

}
