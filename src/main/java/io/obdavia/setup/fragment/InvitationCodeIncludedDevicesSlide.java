/*
 * A setup slide that lists the device names supplied by an IncludedDevicesProvider. When the view
 * is created, the list size picks the plural title and subtitle, and the RecyclerView is set up
 * with an empty DeviceAdapter. Each time the slide becomes visible, the provider's names are
 * copied into the adapter. The next button navigates with code 50.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.DividerDecoration;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import io.obdavia.SetupNavigator;

import java.util.ArrayList;
import java.util.List;

public class InvitationCodeIncludedDevicesSlide extends BaseSlideFragment implements View.OnClickListener {

    public static final Logger log = TaggedLogger.getLogger(InvitationCodeIncludedDevicesSlide.class, "ui");

    public Button nextButton;
    /**
     * Provides the device names for both the plural count and the list; only newInstance sets it.
     */
    public IncludedDevicesProvider controller;
    /**
     * Created in onViewCreated; setUserVisibleHint fills it.
     */
    public DeviceAdapter deviceAdapter;

    public static InvitationCodeIncludedDevicesSlide newInstance(SetupNavigator navigator,
                                                                 IncludedDevicesProvider controller) {
        InvitationCodeIncludedDevicesSlide slide = new InvitationCodeIncludedDevicesSlide();
        slide.navigator = navigator;
        slide.controller = controller;
        return slide;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(nextButton)) {
            navigator.navigate(this, 50);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_invitation_code_included_devices, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        // The count picks the plural form of the locale. In English, 1 gives the "one" string and
        // 0 or 3 give "other". It is read only here, so the titles do not follow later changes,
        // while the list does.
        int NoOfDevices = controller.getDevices().size();
        ((TextView) view.findViewById(R.id.title)).setText(getResources().getQuantityString(R.plurals.setup_invitation_included_devices_title, NoOfDevices));
        ((TextView) view.findViewById(R.id.subtitle)).setText(getResources().getQuantityString(R.plurals.setup_invitation_included_devices_subtitle, NoOfDevices));

        RecyclerView devices = view.findViewById(R.id.device_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        deviceAdapter = new DeviceAdapter();
        devices.setLayoutManager(layoutManager);
        devices.setAdapter(deviceAdapter);
        // With no item animator, a full refresh redraws without animation. setHasFixedSize tells
        // the RecyclerView that adapter changes do not resize it.
        devices.setItemAnimator(null);
        devices.setHasFixedSize(true);
        devices.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.divider));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The list is filled here and not when the view is created, so the adapter holds no rows
        // until the slide is first shown.
        if (isVisibleToUser) {
            if (log.isTraceEnabled()) {
                log.trace("displaying included devices list");
            }

            deviceAdapter.setDevices(controller.getDevices());
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return InvitationCodeInputSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    public interface IncludedDevicesProvider {
        List<String> getDevices();
    }

    /**
     * Holds one row and writes a single name into its device_name TextView.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView deviceName;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.device_name);
        }

        public static DeviceViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_list_item, parent, false);
            return new DeviceViewHolder(view);
        }

        public void setName(String name) {
            deviceName.setText(name);
        }
    }

    public static class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter owns this list. setDevices copies into it, so later changes to the caller's
         * list do not show until the next setDevices.
         */
        public List<String> devices;

        public DeviceAdapter() {
            devices = new ArrayList<>();
        }

        public void setDevices(List<String> devices) {
            // Clearing first means the rows are replaced, not added to: setting 3 names and then 2
            // leaves 2 rows.
            this.devices.clear();
            this.devices.addAll(devices);
            // Rebinds every row after the list has been replaced.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return DeviceViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder makes only DeviceViewHolder, so this check always passes for
            // holders made here.
            if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder vh = (DeviceViewHolder) holder;
                vh.setName(this.devices.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
