/*
 * Shows warnings from Analytics.getWarnings() in a RecyclerView, one row per warning.
 * updateWarnings diffs the fetched list against the adapter's own list, refills that list with
 * clone() results of the fetched items, then dispatches the changes. Each WarningViewHolder, on
 * bind, picks a background from its position among all rows and tints inactive warnings. It also
 * looks up the device name through AuthorizationStore and maps the warning's type string to title
 * and message texts. Clicks on a resolvable warning go to the WarningActionHandler given to the
 * adapter.
 */
package io.obdavia;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.warnings.WarningActionHandler;

import java.util.ArrayList;
import java.util.List;
import org.threeten.bp.temporal.ChronoUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class WarningsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the nested holders through getLogger() for reporting device ids that have no
     * matching authorization.
     */
    public static final Logger LOGGER = TaggedLogger.getLogger(WarningsAdapter.class, "ui");
    /**
     * Handed to each holder in onCreateViewHolder, and each holder keeps its own final copy of the
     * reference, so changing this field only reaches holders created afterwards.
     */
    public WarningActionHandler clickListener;
    /**
     * The snapshot that getItemCount and binding read; it is final, so updateWarnings clears and
     * refills it in place rather than reassigning it.
     */
    public final List<Warning> warnings = new ArrayList<>();

    public WarningsAdapter(WarningActionHandler warningActionHandler) {
        this.clickListener = warningActionHandler;
    }

    /**
     * Returns the live list, not a copy, and raw-typed, so callers cast each element to Warning,
     * as the diff callback does.
     */
    public static List getWarnings(WarningsAdapter adapter) {
        return adapter.warnings;
    }

    /**
     * Lets the static nested holder log through the adapter's "ui" tagged logger.
     */
    public static Logger getLogger() {
        return LOGGER;
    }

    public boolean isEmpty() {
        return warnings.isEmpty();
    }

    /**
     * The order of steps matters: the diff is computed while warnings still holds the old items,
     * then the list is replaced, and only then are updates dispatched, so the notified positions
     * match the new contents.
     */
    public void updateWarnings() {
        final List<Warning> newWarnings = Analytics.getWarnings();
        // DiffUtil.calculateDiff runs synchronously, so every callback below reads the old list
        // before the clear further down empties it.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Item identity uses the same test as content equality, equals plus the same
                // isActive, so a warning whose active flag changes is reported as a removal and an
                // insertion rather than a change; for example, old [A active] against new [A
                // inactive] yields one remove and one insert.
                return areContentsTheSame(oldItemPosition, newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Reads the old list through the static accessor; this is valid only until the
                // clear below.
                Warning oldWarning = (Warning) WarningsAdapter.getWarnings(WarningsAdapter.this).get(oldItemPosition);
                Warning newWarning = newWarnings.get(newItemPosition);
                // isActive is compared in addition to equals, so a change in active state always
                // makes two entries differ.
                return oldWarning.equals(newWarning) && oldWarning.isActive() == newWarning.isActive();
            }

            @Override
            public int getNewListSize() {
                return newWarnings.size();
            }

            @Override
            public int getOldListSize() {
                return WarningsAdapter.getWarnings(WarningsAdapter.this).size();
            }
        });
        // Cleared only after the diff, because clearing first would make getOldListSize return 0
        // and leave the callback indexing an empty list.
        warnings.clear();
        // Stores clone() of each fetched warning rather than the fetched object itself; an empty
        // fetch leaves the adapter empty, and the diff reports every old row as removed.
        for (Warning clone : newWarnings) {
            warnings.add(clone.clone());
        }
        // Dispatched after the swap, so the rebinds that the notifications trigger read the new
        // items.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return warnings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only WarningViewHolder is created by onCreateViewHolder, so the check skips any other
        // holder type; the total count is passed so the holder can tell single, first, middle and
        // last rows apart.
        if (holder instanceof WarningViewHolder) {
            ((WarningViewHolder) holder).bind(warnings.get(position), getItemCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself;
        // parent is still passed so the layout params resolve against it.
        return new WarningViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_warning, parent, false), clickListener);
    }

    /**
     * Holds one row's views and the bound warning, and acts as the row's own click listener.
     */
    public static class WarningViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final WarningActionHandler listener;
        public final Resources resources;
        public final View itemView;
        public final TextView messageView;
        public final TextView titleView;
        /**
         * Null until the first bind, which is why onClick checks it.
         */
        public Warning warning;

        public WarningViewHolder(View view, WarningActionHandler warningActionHandler) {
            super(view);
            this.listener = warningActionHandler;
            // Cached once and used to format message strings on every bind.
            this.resources = view.getResources();
            this.itemView = view;
            this.titleView = view.findViewById(ResourceIds9.warning_title);
            this.messageView = view.findViewById(ResourceIds9.warning_message);
            // The whole row reacts to clicks, not only the text views.
            view.setOnClickListener(this);
        }

        /**
         * Stores the warning before applyBackground runs, because that method reads it for the
         * tint, the device name and the type.
         */
        public void bind(Warning warning, int itemCount) {
            this.warning = warning;
            applyBackground(itemCount);
        }

        public final void applyBackground(int itemCount) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the position is not
            // known; -1 matches neither the first nor the last test and gets the middle style.
            int position = getAdapterPosition();
            // A lone row gets the single background; only the background is set in this branch,
            // while the other three branches also set a foreground drawable.
            if (itemCount == 1) {
                this.itemView.setBackgroundResource(ResourceIds3.bg_warning_single);
            } else if (position == itemCount - 1) {
                this.itemView.setBackgroundResource(ResourceIds3.bg_warning_last);
                this.itemView.setForeground(ContextResources.getDrawable(this.itemView.getContext(), ResourceIds3.fg_warning_last));
            } else if (position == 0) {
                this.itemView.setBackgroundResource(ResourceIds3.bg_warning_first);
                this.itemView.setForeground(ContextResources.getDrawable(this.itemView.getContext(), ResourceIds3.fg_warning_first));
            } else {
                this.itemView.setBackgroundResource(ResourceIds3.bg_warning_middle);
                this.itemView.setForeground(ContextResources.getDrawable(this.itemView.getContext(), ResourceIds3.fg_warning_middle));
            }

            // Active warnings pass null, clearing any tint an earlier bind of this recycled holder
            // left behind; inactive ones are tinted with warning_inactive_tint.
            this.itemView.setBackgroundTintList(this.warning.isActive() ? null : ColorStateList.valueOf(ContextCompat.getColor(this.itemView.getContext(), ResourceIds13.warning_inactive_tint)));
            // Stays null when the warning has device id 0 or the id is unknown; it is still passed
            // as a format argument to the messages below.
            String deviceName = null;
            if (this.warning.getNukiId() != 0) {
                // An id with no matching authorization is logged rather than thrown, so the row
                // still renders.
                Authorization authorization = AuthorizationStore.getById(this.warning.getNukiId());

                if (authorization != null) {
                    deviceName = authorization.getName();
                } else {
                    WarningsAdapter.getLogger().warn("warning had invalid nuki id, type = " + this.warning.getType() + ", nukiId = " + this.warning.getNukiId());
                }
            }
            String type = this.warning.getType();
            // Two-step mapping: the type string picks an index, then the index picks the texts; a
            // type not listed keeps -1 and reaches the default case.
            int typeIndex = -1;
            // A switch on a String needs a non-null type; a null type throws NullPointerException
            // here.
            switch (type) {
                case "keyturner_tuning":
                    typeIndex = 0;
                    break;
                case "notifications_disabled":
                    typeIndex = 1;
                    break;
                case "app_smart_lock_pro_rating":
                    typeIndex = 2;
                    break;
                case "wifi_disabled":
                    typeIndex = 3;
                    break;
                case "remote_access_trial_has_expired":
                    typeIndex = 4;
                    break;
                case "ble_scan_permission":
                    typeIndex = 5;
                    break;
                case "door_sensor_battery_critical":
                    typeIndex = 6;
                    break;
                case "app_smart_lock_go_rating":
                    typeIndex = 7;
                    break;
                case "time_mismatch":
                    typeIndex = 8;
                    break;
                case "remote_access_trial_expires":
                    typeIndex = 9;
                    break;
                case "post_purchase_survey":
                    typeIndex = 10;
                    break;
                case "app_smart_lock_ultra_rating":
                    typeIndex = 11;
                    break;
                case "location_permission":
                    typeIndex = 12;
                    break;
                case "remote_access_information_DOOR":
                    typeIndex = 13;
                    break;
                case "location_settings_wrong":
                    typeIndex = 14;
                    break;
                case "not_activated":
                    typeIndex = 15;
                    break;
                case "remote_access_purchase":
                    typeIndex = 16;
                    break;
                case "guarantee_plus":
                    typeIndex = 17;
                    break;
                case "nuki_club":
                    typeIndex = 18;
                    break;
                case "battery_critical":
                    typeIndex = 19;
                    break;
                case "keypad_battery_critical":
                    typeIndex = 20;
                    break;
                case "door_sensor_tampered":
                    typeIndex = 21;
                    break;
                case "door_sensor_jammed":
                    typeIndex = 22;
                    break;
                case "sl_remote_access_wifi_offline":
                    typeIndex = 23;
                    break;
                case "ble_disabled":
                    typeIndex = 24;
                    break;
                case "battery_optimization":
                    typeIndex = 25;
                    break;
                case "newsletter":
                    typeIndex = 26;
                    break;
                case "app_rating":
                    typeIndex = 27;
                    break;
                case "uncalibrated":
                    typeIndex = 28;
                    break;
                case "checklist_incomplete":
                    typeIndex = 29;
                    break;
                case "new_firmware":
                    typeIndex = 30;
                    break;
            }
            // Messages with markup are formatted with the device name and then go through
            // Html.fromHtml; the others use a fixed resource or a plain formatted string.
            switch (typeIndex) {
                case 0:
                    this.titleView.setText(ResourceIds14.warning_keyturner_tuning_title);
                    // deviceName fills the format argument, and it may be null as described above.
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_keyturner_tuning_message, new Object[]{deviceName})));
                    return;
                case 1:
                    this.titleView.setText(ResourceIds14.warning_notifications_disabled_title);
                    this.messageView.setText(ResourceIds14.warning_notifications_disabled_message);
                    return;
                case 2:
                // The three product rating types share one title and one message.
                case 7:
                case 11:
                    this.titleView.setText(ResourceIds14.warning_product_rating_title);
                    this.messageView.setText(ResourceIds14.warning_product_rating_message);
                    return;
                case 3:
                    this.titleView.setText(ResourceIds14.warning_wifi_disabled_title);
                    this.messageView.setText(ResourceIds14.warning_wifi_disabled_message);
                    return;
                case 4:
                    // remote_access_trial_has_expired, remote_access_trial_expires,
                    // remote_access_information_DOOR and remote_access_purchase share this title
                    // and differ only in message.
                    this.titleView.setText(ResourceIds14.warning_remote_access_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_remote_access_trial_expired_message, new Object[]{deviceName})));
                    return;
                case 5:
                    this.titleView.setText(ResourceIds14.warning_ble_scan_permission_title);
                    this.messageView.setText(ResourceIds14.warning_ble_scan_permission_message);
                    return;
                case 6:
                    this.titleView.setText(ResourceIds14.warning_door_sensor_battery_critical_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_door_sensor_battery_critical_message, new Object[]{deviceName})));
                    return;
                case 8:
                    this.titleView.setText(ResourceIds14.warning_time_mismatch_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_time_mismatch_message, new Object[]{deviceName})));
                    return;
                case 9:
                    // The day count defaults to 0 when the warning has device id 0 or the lookup
                    // finds no authorization.
                    long j2 = 0;
                    if (this.warning.getNukiId() != 0) {
                        // Looked up again here, separately from the device name lookup above.
                        Authorization byId = AuthorizationStore.getById(this.warning.getNukiId());
                        if (byId != null) {
                            // ChronoUnit.DAYS.between counts whole days and truncates, so a trial
                            // ending 3 days and 5 hours from now gives 3, and an end date already
                            // past gives a negative count.
                            j2 = ChronoUnit.DAYS.between(DateUtils2.now(), DateUtils2.toDate(byId.getRemoteAccessTrialEnd()));
                        } else {
                            Logger l2 = WarningsAdapter.getLogger();
                            l2.warn("warning had invalid nuki id, type = " + this.warning.getType() + ", nukiId = " + this.warning.getNukiId());
                        }
                    }
                    this.titleView.setText(ResourceIds14.warning_remote_access_title);
                    // Passes the device name and the day count, boxed as Long, as the two format
                    // arguments.
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_remote_access_trial_expires_message, new Object[]{deviceName, Long.valueOf(j2)})));
                    return;
                case 10:
                    this.titleView.setText(ResourceIds14.warning_post_purchase_survey_title);
                    this.messageView.setText(ResourceIds14.warning_post_purchase_survey_message);
                    return;
                case 12:
                    this.titleView.setText(ResourceIds14.warning_location_permission_title);
                    this.messageView.setText(ResourceIds14.warning_location_permission_message);
                    return;
                case 13:
                    this.titleView.setText(ResourceIds14.warning_remote_access_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_remote_access_information_message, new Object[]{deviceName})));
                    return;
                case 14:
                    this.titleView.setText(ResourceIds14.warning_location_settings_wrong_title);
                    this.messageView.setText(ResourceIds14.warning_location_settings_wrong_message);
                    return;
                case 15:
                    this.titleView.setText(ResourceIds14.warning_not_activated_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_not_activated_message, new Object[]{deviceName})));
                    return;
                case 16:
                    this.titleView.setText(ResourceIds14.warning_remote_access_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_remote_access_purchase_message, new Object[]{deviceName})));
                    return;
                case 17:
                    this.titleView.setText(ResourceIds14.warning_guarantee_plus_title);
                    // This message, like the wifi offline and checklist messages, is formatted but
                    // not parsed as HTML.
                    this.messageView.setText(this.resources.getString(ResourceIds14.warning_guarantee_plus_message, new Object[]{deviceName}));
                    return;
                case 18:
                    this.titleView.setText(ResourceIds14.warning_nuki_club_title);
                    this.messageView.setText(ResourceIds14.warning_nuki_club_message);
                    return;
                case 19:
                    this.titleView.setText(ResourceIds14.warning_battery_critical_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_battery_critical_message, new Object[]{deviceName})));
                    return;
                case 20:
                    this.titleView.setText(ResourceIds14.warning_keypad_battery_critical_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_keypad_battery_critical_message, new Object[]{deviceName})));
                    return;
                case 21:
                    this.titleView.setText(ResourceIds14.warning_door_sensor_tampered_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_door_sensor_tampered_message, new Object[]{deviceName})));
                    return;
                case 22:
                    this.titleView.setText(ResourceIds14.warning_door_sensor_jammed_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_door_sensor_jammed_message, new Object[]{deviceName})));
                    return;
                case 23:
                    // The title is set even when no message is.
                    this.titleView.setText(ResourceIds14.warning_wifi_offline_title);
                    if (this.warning.getNukiId() != 0) {
                        // An unknown device gets the built-in wifi message.
                        Authorization authorization = AuthorizationStore.getById(this.warning.getNukiId());
                        // devices without built-in wifi get their own message
                        if (authorization != null && authorization.getAutoUpdateConnectivity() != null && authorization.getAutoUpdateConnectivity().getType() != ConnectivityType.BUILT_WIFI) {
                            this.messageView.setText(this.resources.getString(ResourceIds14.warning_wifi_offline_external_message, new Object[]{deviceName}));
                            return;
                        } else {
                            this.messageView.setText(this.resources.getString(ResourceIds14.warning_wifi_offline_message, new Object[]{deviceName}));
                            return;
                        }
                    } else {
                        // With device id 0 the message view is not set and keeps its earlier text.
                        return;
                    }
                case 24:
                    this.titleView.setText(ResourceIds14.warning_ble_disabled_title);
                    this.messageView.setText(ResourceIds14.warning_ble_disabled_message);
                    return;
                case 25:
                    this.titleView.setText(ResourceIds14.warning_battery_optimization_title);
                    this.messageView.setText(ResourceIds14.warning_battery_optimization_message);
                    return;
                case 26:
                    this.titleView.setText(ResourceIds14.warning_newsletter_title);
                    this.messageView.setText(ResourceIds14.warning_newsletter_message);
                    return;
                case 27:
                    this.titleView.setText(ResourceIds14.warning_app_rating_title);
                    this.messageView.setText(ResourceIds14.warning_app_rating_message);
                    return;
                case 28:
                    this.titleView.setText(ResourceIds14.warning_uncalibrated_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_uncalibrated_message, new Object[]{deviceName})));
                    return;
                case 29:
                    this.titleView.setText(ResourceIds14.warning_checklist_incomplete_title);
                    this.messageView.setText(this.resources.getString(ResourceIds14.warning_checklist_incomplete_message, new Object[]{deviceName}));
                    return;
                case 30:
                    this.titleView.setText(ResourceIds14.warning_new_firmware_title);
                    this.messageView.setText(Html.fromHtml(this.resources.getString(ResourceIds14.warning_new_firmware_message, new Object[]{deviceName})));
                    return;
                // Types not in the mapping end here without touching either text view, so both
                // keep what an earlier bind showed.
                default:
                    return;
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks before the first bind, or on warnings that are not resolvable, are ignored.
            if (this.warning != null && this.warning.isResolvable()) {
                this.listener.handleResolveClick(this.warning);
            }
        }
    }
}
