package io.obdavia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.view.DraggableListView;
import io.obdavia.ui.view.LockListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device list of the devices screen when it shows more than two devices: one swipeable row
 * (LockListItemView) per stored device, or per favourite device when only favourites are shown. A
 * swipe runs the row's swipe action through a LockActionController on the communication endpoint.
 * A dragged row swaps places with the rows it passes; the new order is stored when the drag ends.
 */
public class NukiListAdapter extends BaseAdapter implements DraggableListView.ItemSwapAdapter {

    private final Context context;
    private boolean favouritesOnly;
    private CommunicationServiceEndpoint endpoint;
    private List<Authorization> items = new ArrayList<>();
    private boolean changed = false;

    public NukiListAdapter(Context context, boolean favouritesOnly) {
        this.context = context;
        this.favouritesOnly = favouritesOnly;
        refresh();
    }

    public void setServiceEndpoint(CommunicationServiceEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setFavouritesOnly(boolean favouritesOnly) {
        this.favouritesOnly = favouritesOnly;
        refresh();
    }

    /** Reads the devices anew from the store (in their sorted order). */
    public void refresh() {
        List<Authorization> loaded = AuthorizationStore.getFiltered(favouritesOnly, true);
        changed = !sameDevices(items, loaded);
        items = loaded;
        notifyDataSetChanged();
    }

    /** Whether the last refresh changed which devices are listed or their order. */
    public boolean hasChanged() {
        return changed;
    }

    private static boolean sameDevices(List<Authorization> a, List<Authorization> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getNukiId() != b.get(i).getNukiId()) {
                return false;
            }
        }
        return true;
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

    /** The two devices swap places and their sort keys (the favourites' own keys when only those are listed). */
    @Override
    public void onItemSwap(int fromPosition, int toPosition) {
        Authorization from = items.get(fromPosition);
        Authorization to = items.get(toPosition);
        if (favouritesOnly) {
            int index = from.getFavouriteSortIndex();
            from.setFavouriteSortIndex(to.getFavouriteSortIndex());
            to.setFavouriteSortIndex(index);
        } else {
            int order = from.getSortOrder();
            from.setSortOrder(to.getSortOrder());
            to.setSortOrder(order);
        }
        Collections.swap(items, fromPosition, toPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onItemSwapOperationFinished() {
        for (Authorization item : items) {
            AuthorizationStore.save(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LockListItemView row = convertView instanceof LockListItemView
                ? (LockListItemView) convertView
                : (LockListItemView) LayoutInflater.from(context).inflate(R.layout.lock_list_item, parent, false);
        row.setAuthorization(getItem(position));
        // A left swipe reports RIGHT and runs the left swipe action; a right swipe reports LEFT.
        row.actionDispatcher = (direction, nukiId) -> {
            if (endpoint == null) {
                return;
            }
            byte action = direction == SwipeDirection.RIGHT ? row.leftActionType : row.rightActionType;
            new LockActionController(context, nukiId, new LocationDetector(context), endpoint, row).performLockAction(action, false);
        };
        return row;
    }
}
