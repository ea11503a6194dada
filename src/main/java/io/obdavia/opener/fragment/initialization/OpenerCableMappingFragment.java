/*
 * Builds the analogue cable-mapping screen of opener setup as a list of rows, one per key of the
 * wiring map that DeviceWiringMap derives from the device model. Each row shows the key's coloured
 * connection labels on its left three quarters and the key itself on the right quarter. The device
 * model is read once from the activity-scoped OpenerActivityViewModel. The fragment-scoped
 * CableMappingViewModel receives the current opener auth and reports opener changes back to the
 * activity model. Rows are rebuilt on every resume, and the Next button reaches navigation through
 * the view model's step event.
 */
package io.obdavia.opener.fragment.initialization;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DeviceWiringMap;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.CableMappingViewModel;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerCableMappingFragment extends CableMappingFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerCableMappingFragment.class, "ui");

    public View rootView;
    public Button confirmButton;
    public CableMappingViewModel cableMappingViewModel;
    public OpenerActivityViewModel activityViewModel;
    /**
     * Snapshot taken in onActivityCreated; later changes to the activity's device LiveData are not
     * picked up by populateMappings.
     */
    public DeviceModel deviceModel;
    public LinearLayout mappingContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentCableMapping, container, false);

        mappingContainer = rootView.findViewById(ResourceIds9.cableMappingContainer);
        confirmButton = rootView.findViewById(ResourceIds9.nextButton);
        confirmButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        deviceModel = activityViewModel.getDeviceLiveData().getValue();

        cableMappingViewModel = new ViewModelProvider(this).get(CableMappingViewModel.class);
        cableMappingViewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
        // The opener is handed to the view model before its opener event is observed, and each
        // update it emits is written back through activityViewModel.setOpenerAuth, keeping the
        // activity-level auth shared by these setup fragments current.
        cableMappingViewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());
        cableMappingViewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
    }

    private void handleNavigation(Event2<CableMappingViewModel.CableMappingStep> event) {
        if (event != null) {
            CableMappingViewModel.CableMappingStep mappingStep = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + mappingStep);
            }
            // Only NEXT navigates; a null result or any other step does nothing.
            if (mappingStep == CableMappingViewModel.CableMappingStep.NEXT) {
                getNavController().navigate(ResourceIds9.actionCableMappingNext);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting defers the rebuild to the view's message queue instead of running it inside
        // onResume. It runs on every resume, which is why populateMappings begins by clearing the
        // container.
        rootView.post(this::populateMappings);
    }

    public final void populateMappings() {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        mappingContainer.removeAllViews();

        DeviceWiringMap wiringMap = new DeviceWiringMap(deviceModel);
        // Each entry becomes one row: the key is shown on the right, and each string in its list
        // is a connection code rendered by styleConnection on the left. Row order follows the
        // map's own iteration order.
        Map<String, List<String>> data = wiringMap.buildWiring();

        // Every row after the first gets a 16dp top margin, so the list starts flush with the
        // container.
        boolean isTopMost = true;
        for (String key : data.keySet()) {

            // Create horizontal container
            LinearLayout itemContainer = new LinearLayout(getContext());
            ViewGroup.MarginLayoutParams itemContainerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            itemContainer.setGravity(Gravity.CENTER);
            // With a weight sum of 4, the sub-container's weight 3 and the right label's weight 1
            // split the row 3:1. Both have width 0, so the weights alone decide the widths.
            itemContainer.setWeightSum(4f);

            if (!isTopMost) {
                itemContainerParams.setMargins(0, dpToPx(16), 0, 0);
            }

            itemContainer.setLayoutParams(itemContainerParams);

            // Sub-container with 3/4 width
            LinearLayout.LayoutParams subContainerParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    3f
            );
            LinearLayout subContainer = new LinearLayout(getContext());
            subContainer.setOrientation(LinearLayout.VERTICAL);
            subContainer.setLayoutParams(subContainerParams);
            boolean isFirst = true;
            // isFirst gives every added sub-item except the first a 16dp top gap.
            for (String value : data.get(key)) {
                // Sub-item inside the subContainer
                TextView subItem = new TextView(getContext());
                ViewGroup.MarginLayoutParams subItemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

                if (!isFirst) {
                    subItemParams.setMargins(0, dpToPx(16), 0, 0);
                }

                subItem.setLayoutParams(subItemParams);
                subItem.setGravity(Gravity.CENTER);
                subItem.setPadding(dpToPx(20), 0, dpToPx(20), 0);
                // Black is the default text colour. styleConnection runs afterwards so that its
                // default case can override it with white.
                subItem.setTextColor(getContext().getColor(android.R.color.black));
                styleConnection(value, subItem);
                subItem.setTypeface(null, Typeface.BOLD);
                subItem.setTextSize(16);

                // When the cable is supported, the bus-audio entry is styled but then dropped
                // before it is added. Because isFirst stays unchanged, the next added item still
                // gets no top margin. If every value in a list is dropped, the row shows an empty
                // left side next to its key.
                if(cableMappingViewModel.isCableSupported() && value.equals("conBusAudio")) {
                    continue;
                }

                subContainer.addView(subItem);

                isFirst = false;
            }
            itemContainer.addView(subContainer);

            // Right-side item inside the horizontal container
            TextView rightItem = new TextView(getContext());
            LinearLayout.LayoutParams rightItemParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
            );

            rightItem.setLayoutParams(rightItemParams);
            rightItem.setText(key);
            rightItem.setGravity(Gravity.CENTER);
            rightItem.setPadding(dpToPx(10), 0, dpToPx(10), 0);
            rightItem.setBackgroundColor(getContext().getColor(android.R.color.white));
            rightItem.setTextColor(getContext().getColor(android.R.color.black));
            rightItem.setTypeface(null, Typeface.BOLD);
            rightItem.setTextSize(16);

            itemContainer.addView(rightItem);

            mappingContainer.addView(itemContainer);

            isTopMost = false;
        }

        // Requests a layout pass so the container measures the freshly added rows.
        rootView.requestLayout();
    }

    /**
     * Maps a connection code to its label and cable colour. Matching is exact and case-sensitive.
     * Any unlisted code, such as an empty string, falls to the default case and shows as another
     * connection with white text. A null value throws NullPointerException at the switch.
     */
    public final void styleConnection(String value, TextView subItem) {
        switch (value) {
            case "conBusAudio":
                subItem.setText(ResourceIds14.labelBusAudio);
                subItem.setBackgroundColor(getContext().getColor(ResourceIds13.cableBusAudio));
                break;
            case "conOpendoor":
                subItem.setText(ResourceIds14.labelOpendoor);
                subItem.setBackgroundColor(getContext().getColor(ResourceIds13.cableOpendoor));
                break;
            case "conAudioout":
                subItem.setText(ResourceIds14.labelAudioout);
                subItem.setBackgroundColor(getContext().getColor(ResourceIds13.cableAudioout));
                break;
            case "conDoorbellMinus":
                subItem.setText(ResourceIds14.labelDoorbellMinus);
                subItem.setBackgroundColor(getContext().getColor(ResourceIds13.cableDoorbellMinus));
                break;
            case "conGndAnalogue":
                subItem.setText(ResourceIds14.labelGndAnalogue);
                subItem.setBackgroundColor(getContext().getColor(ResourceIds13.cableGndAnalogue));
                break;
            default:
                subItem.setText(ResourceIds14.labelOtherConnection);
                subItem.setTextColor(getContext().getColor(android.R.color.white));
                subItem.setBackgroundColor(getContext().getColor(ResourceIds13.cableOther));
                break;
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero: 16dp at density 2.0 gives 32px,
     * while 10dp at density 1.75 gives 17.5, cast to 17.
     */
    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public void onClick(View view) {
        // The view model's onNext emits the step event that handleNavigation consumes.
        if (view.equals(confirmButton)) {
            cableMappingViewModel.onNext();
        }
    }

}
