package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one row per found device, by its name. The list is kept by reference, so the screen adds
 * to it and calls refresh; tapping a row reports the device's Nuki id and type to the listener.
 */
public class DeviceListAdapter2 extends RecyclerView.Adapter<DeviceListAdapter2.DeviceViewHolder> {

    public final List<Authorization> devices;
    public final DeviceSelectionListener listener;

    public DeviceListAdapter2(List<Authorization> devices, DeviceSelectionListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    /** Redraws the rows after the list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_device_list_row, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.nameView.setText(devices.get(position).getDisplayName());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.device_name);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Authorization device = devices.get(position);
                listener.onDeviceSelected(device.getNukiId(), device.getDeviceType());
            });
        }
    }
}
