/*
 * Feeds a RecyclerView with one toggle row per device authorization, preceded by built-in manual
 * and button entries. update() rebuilds the item list and the granted ids, then refreshes every
 * row. Each view holder reads those ids at bind time to decide whether its toggle is checked. When
 * the user flips a toggle, the holder passes the bound authorization and its new state to the
 * listener given to the adapter.
 */
package io.obdavia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.push.domain.DeviceAuthorization;
import io.obdavia.ui.view.settings.NarrowToggleSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to populate a RecyclerView with authorizations
 *
 */
public class AuthorizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAuthorizationToggleListener {
        void onAuthorizationToggled(final DeviceAuthorization authorization, boolean isAuthorized);
    }

    public Context context;
    public OnAuthorizationToggleListener listener;
    public List<DeviceAuthorization> authorizations = new ArrayList<>();
    public List<String> authorizedIds = new ArrayList<>();
    public boolean unfiltered = false;

    public AuthorizationAdapter(final Context context, final OnAuthorizationToggleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Update data for the recycler view
     * @param authorizations the authorizations to use
     * @param authorizedIds the ids (as Strings) of the authorizations currently granted for the subscriber
     */
    public void update(final List<DeviceAuthorization> authorizations, final List<String> authorizedIds, final int numberOfControllingAuthorizations, final int subscriberId) {
        // The list is cleared first so the defaults, inserted at index 0, end up ahead of the
        // caller's entries, which are appended after them.
        this.authorizations.clear();
        addDefaultAuthorizations(subscriberId, numberOfControllingAuthorizations);
        this.authorizations.addAll(authorizations);

        this.authorizedIds.clear();
        // A null list marks the data unfiltered, which makes every toggle render unchecked; an
        // empty list instead makes every toggle checked, as decided in isAuthorized.
        if (null == authorizedIds) {
            this.unfiltered = true;
        } else {
            this.authorizedIds.addAll(authorizedIds);
            this.unfiltered = false;
        }

        // Refreshes all rows, since both the item list and the checked state may have changed.
        notifyDataSetChanged();
    }

    public final void addDefaultAuthorizations(final int subscriberId, final int numberOfControllingAuthorizations) {
        // no default authorizations are shown for the value 13
        if (numberOfControllingAuthorizations == 13) {
            return;
        }
        // Both defaults are inserted at index 0, so the manual entry added below pushes this
        // button entry to position 1, giving the order manual, button, then the caller's list.
        if (!BridgeAuthKinds.INSTANCE.hasNoButton(subscriberId)) {
            DeviceAuthorization buttonAuthorization = new DeviceAuthorization();
            buttonAuthorization.setName(context.getString(LabelRes.authorization_button));
            // Defaults carry authId 0 and are told apart by toggle type, 2 for manual and 3 for
            // button, which isAuthorized checks before any id comparison.
            buttonAuthorization.setAuthId(0);
            buttonAuthorization.setToggleType(3);
            this.authorizations.add(0, buttonAuthorization);
        }

        DeviceAuthorization manualAuthorization = new DeviceAuthorization();
        manualAuthorization.setName(context.getString(LabelRes.authorization_manual));
        manualAuthorization.setAuthId(0);
        manualAuthorization.setToggleType(2);
        this.authorizations.add(0, manualAuthorization);
    }

    @Override
    public int getItemCount() {
        return authorizations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder type.
        return AuthorizationViewHolder.create(parent, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuthorizationViewHolder) {
            ((AuthorizationViewHolder) holder).bind(authorizations.get(position), authorizedIds, unfiltered);
        }
    }

    public static class AuthorizationViewHolder extends RecyclerView.ViewHolder implements ToggleSettingView.OnToggleCheckedListener {

        public NarrowToggleSettingView toggle;
        public DeviceAuthorization authorization = null;
        public OnAuthorizationToggleListener listener;

        public static AuthorizationViewHolder create(final ViewGroup parent, final OnAuthorizationToggleListener listener) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AuthorizationViewHolder(inflater.inflate(LayoutIds.item_authorization_toggle, parent, false), listener);
        }

        public AuthorizationViewHolder(View itemView, final OnAuthorizationToggleListener listener) {
            super(itemView);
            this.listener = listener;

            toggle = (NarrowToggleSettingView) itemView.findViewById(ResourceIds9.authorization_toggle);
            toggle.setOnToggleCheckedListener(this);
        }

        public void bind(final DeviceAuthorization authorization, final List<String> authorizedIds, final boolean unfiltered) {
            // Kept so that later toggle events report the authorization this row currently shows.
            this.authorization = authorization;
            toggle.setTitle(authorization.getName());
            toggle.setToggleChecked(isAuthorized(authorization, authorizedIds, unfiltered));
        }

        /**
         * Checks run in order: unfiltered gives false, an empty id list gives true for every row,
         * types 2 and 3 look for the literal MANUAL or BUTTON, and any other row matches its
         * numeric authId as text, so authId 42 is granted only if the list holds "42".
         */
        public final boolean isAuthorized(final DeviceAuthorization authorization, final List<String> authorizedIds, boolean unfiltered) {
            if (unfiltered) {
                return false;
            } else if (authorizedIds.isEmpty()) {
                return true;
            } else if (authorization.getToggleType() == 2) {
                return authorizedIds.contains("MANUAL");
            } else if (authorization.getToggleType() == 3) {
                return authorizedIds.contains("BUTTON");
            }

            for (String authId : authorizedIds) {
                if (authId.equals(String.valueOf(authorization.getAuthId()))) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked) {
            // authorization stays null until the first bind, so toggle events before then are
            // dropped.
            if (authorization != null) {
                listener.onAuthorizationToggled(authorization, checked);
            }
        }
    }
}
