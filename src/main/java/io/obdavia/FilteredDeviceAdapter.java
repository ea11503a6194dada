package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.obdavia.ui.view.SelectDeviceListItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stored devices that pass a filter, one row each, in the store's sort order. The flag is
 * handed to AuthorizationStore.getFiltered as the list screens hand it for their sync list.
 */
public class FilteredDeviceAdapter extends BaseAdapter {

    private final Predicate<Authorization> filter;
    private boolean includeAll;
    private final List<Authorization> items = new ArrayList<>();

    public FilteredDeviceAdapter(boolean includeAll, Predicate<Authorization> filter) {
        this.includeAll = includeAll;
        this.filter = filter;
        load();
    }

    private void load() {
        items.clear();
        for (Authorization device : AuthorizationStore.getFiltered(includeAll, true)) {
            if (filter == null || filter.test(device)) {
                items.add(device);
            }
        }
    }

    /** Reads the store again with the given scope. */
    public void refresh(boolean includeAll) {
        this.includeAll = includeAll;
        reload();
    }

    /** Reads the store again, for example after AUTH_LIST_UPDATED. */
    public void reload() {
        load();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Authorization getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getNukiId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectDeviceListItemView row = convertView instanceof SelectDeviceListItemView
                ? (SelectDeviceListItemView) convertView
                : (SelectDeviceListItemView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.select_device_list_item, parent, false);
        row.setAuthorization(getItem(position));
        return row;
    }
}
