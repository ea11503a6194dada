/*
 * Lists BridgeAuthEntry devices, one row each with its name, plus a status text and icon tint
 * chosen from the signal strength through AuthStateMapper.getNearbyState. Tapping a row sends the
 * id and type of the entry at the row's bound position to the DeviceSelectionListener.
 */
package io.obdavia;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;

import java.util.List;

public class DeviceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The constructor stores the caller's list by reference, so later changes to that list reach the
   * adapter.
   */
  public List<BridgeAuthEntry> entries;
  public DeviceSelectionListener listener;

  public Context context;

  public DeviceInfoAdapter(
      Context context, List<BridgeAuthEntry> entryList, DeviceSelectionListener listener) {
    this.context = context;
    this.entries = entryList;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.item_device_list_row, parent, false);
    return new BridgeViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return entries.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BridgeViewHolder viewHolder = (BridgeViewHolder) holder;
    BridgeAuthEntry entry = entries.get(position);
    viewHolder.nameView.setText(entry.getName());
    // Only states 0, 1 and 2 set a tint and a text; any other value leaves the recycled row's icon
    // and status as an earlier binding left them.
    int returnState = AuthStateMapper.getNearbyState(entry.getRssi());

    switch (returnState) {
      case 0:
        {
          // MULTIPLY blends the resource color with the icon's own pixels, so the icon shape stays
          // and only its color changes.
          viewHolder.iconView.setColorFilter(
              ContextCompat.getColor(context, ColorIds.device_status_0),
              PorterDuff.Mode.MULTIPLY);
          viewHolder.statusView.setText(StringIds.device_status_0);

          break;
        }
      case 1:
        {
          viewHolder.iconView.setColorFilter(
              ContextCompat.getColor(context, ColorIds.device_status_1),
              PorterDuff.Mode.MULTIPLY);

          viewHolder.statusView.setText(StringIds.device_status_1);
          break;
        }

      case 2:
        {
          viewHolder.iconView.setColorFilter(
              ContextCompat.getColor(context, ColorIds.device_status_2),
              PorterDuff.Mode.MULTIPLY);
          viewHolder.statusView.setText(StringIds.device_status_2);
          break;
        }
    }
  }

  public class BridgeViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView statusView;
    public ImageView iconView;

    public BridgeViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(ViewIds.device_name);
      statusView = (TextView) itemView.findViewById(ViewIds.device_status);
      iconView = (ImageView) itemView.findViewById(ViewIds.device_icon);

      itemView.setOnClickListener(v -> onItemClicked(v));
    }

    public final void onItemClicked(View view) {
      // NO_POSITION means the holder is not bound to an adapter item, for instance while its row
      // is being removed, so the click is ignored.
      int position = getBindingAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      DeviceInfoAdapter.getListener(DeviceInfoAdapter.this)
          .onDeviceSelected(
              ((BridgeAuthEntry) DeviceInfoAdapter.getEntries(DeviceInfoAdapter.this).get(position))
                  .getNukiId(),
              ((BridgeAuthEntry) DeviceInfoAdapter.getEntries(DeviceInfoAdapter.this).get(position))
                  .getType());
    }
  }

  /**
   * Raw List accessors used by the inner holder; callers must cast each element, as onItemClicked
   * does.
   */
  public static List getEntries(DeviceInfoAdapter adapter) {
    return adapter.entries;
  }

  public static DeviceSelectionListener getListener(DeviceInfoAdapter adapter) {
    return adapter.listener;
  }
}
