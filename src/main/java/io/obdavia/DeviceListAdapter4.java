/*
 * RecyclerView adapter that shows device models sorted by name. When headers are on, it puts a
 * one-letter header before each run of names with the same first letter. setDevices rebuilds the
 * flat item list, which mixes String headers and DeviceModel rows, and then refreshes the view.
 * The view type is chosen by the item's class, and each type gets its own holder and layout.
 * Tapping a device row sends its DeviceModel to the DeviceSelectListener.
 */
package io.obdavia;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.opener.data.DeviceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceListAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds String headers and DeviceModel entries together, and positions index directly into
     * this list.
     */
    public List<Object> items = new ArrayList<>(0);
    public DeviceSelectListener listener;
    public Context context;

    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    /**
     * Example: "bravo", "alpha", "Beta" with headers sorts to alpha, Beta, bravo and yields "A",
     * alpha, "B", Beta, bravo.
     */
    private List<Object> buildItems(List<DeviceModel> devices, boolean showHeaders) {
        // Sorts the caller's list in place, ignoring case.
        Collections.sort(devices, (o1, o2) -> o1.getModel().compareToIgnoreCase(o2.getModel()));
        List<Object> items = new ArrayList<>();
        int count = devices.size();
        String previousHeaderLetter = "";

        for (int i = 0; i < count; i++) {
            DeviceModel model = devices.get(i);
            // charAt(0) throws on an empty model name, and a null name fails here or in the sort.
            String headerLetter = String.valueOf(model.getModel().charAt(0)).toUpperCase();

            // if the first letter is different - add header
            if (!TextUtils.equals(previousHeaderLetter, headerLetter)) {
                // previousHeaderLetter only changes when headers are shown, so without headers the
                // list holds only the models.
                if (showHeaders) {
                    items.add(headerLetter);
                    previousHeaderLetter = headerLetter;
                }
            }

            items.add(model);
        }

        return items;
    }

    public DeviceListAdapter4(DeviceSelectListener selectListener, Context context) {
        listener = selectListener;
        this.context = context;
    }

    public void setDevices(List<DeviceModel> devices, boolean showHeaders) {
        this.items = buildItems(devices, showHeaders);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a DeviceModel is treated as a header String.
        if (items.get(position) instanceof DeviceModel) {
            return ITEM_VIEW_TYPE;
        } else {
            return HEADER_VIEW_TYPE;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new DeviceViewHolder(inflater.inflate(LayoutIds.device_list_item, parent, false));
            }
            case HEADER_VIEW_TYPE: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new HeaderViewHolder(inflater.inflate(LayoutIds.device_list_header, parent, false));
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DeviceViewHolder) {
            DeviceModel item = (DeviceModel) items.get(position);

            // The model name is HTML-encoded before being put into the formatted title and parsed
            // with Html.fromHtml. Characters such as < in a name therefore show as text.
            if (item.isVerifiedType()) {
                ((DeviceViewHolder) holder).titleView.setText(Html.fromHtml(context.getString(StringIds.verified_device_title, TextUtils.htmlEncode(item.getModel()))));
            } else {
                ((DeviceViewHolder) holder).titleView.setText(item.getModel());
            }
        }
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerView.setText((String) items.get(position));
        }
    }

    public interface DeviceSelectListener {
        void onDeviceSelected(DeviceModel model);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public DeviceViewHolder(final View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(Ids.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        private void onItemClick(View view) {
            // NO_POSITION is returned when the holder is no longer bound to an adapter item, for
            // example after a removal. The click is then ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only device holders register a click listener, and they are bound only at
            // DeviceModel positions, so this cast matches the item type.
            DeviceModel item = (DeviceModel) items.get(position);

            listener.onDeviceSelected(item);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(Ids.title);
        }

    }

}
