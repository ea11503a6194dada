/*
 * Shows the networks a bridge has scanned as RecyclerView rows, followed by one footer row, and
 * reports taps to a BridgeWifiScanView. The adapter counts one extra position past the list and
 * tags it with view type 2, so onCreateViewHolder inflates the footer layout there. Data is bound
 * only into network rows. A row tap calls onNetworkSelected with 1 and the tapped network; the
 * footer tap calls it with 2 and null.
 */
package io.obdavia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.bridge.network.BridgeWifiNetwork;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeWifiNetworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log4j logger instance for this class.
     */
    public static final Logger logger = TaggedLogger.getLogger(BridgeWifiNetworkAdapter.class, "ui");
    public Context context;
    /**
     * The list passed in is kept by reference, and replaceNetworks changes it in place.
     */
    public List<BridgeWifiNetwork> networks;
    public BridgeWifiScanView listener;

    public BridgeWifiNetworkAdapter(Context context, List<BridgeWifiNetwork> networks, BridgeWifiScanView listener) {
        this.context = context;
        this.networks = networks;
        this.listener = listener;
    }

    /**
     * Static accessors that the inner view holders' click listeners use to reach the adapter's
     * listener and list.
     */
    public static BridgeWifiScanView getListener(BridgeWifiNetworkAdapter adapter) {
        return adapter.listener;
    }

    public static List getNetworks(BridgeWifiNetworkAdapter adapter) {
        return adapter.networks;
    }

    /**
     * Clears and refills the existing list instead of swapping it, then redraws every row.
     */
    public void replaceNetworks(List<BridgeWifiNetwork> networks) {
        this.networks.clear();
        this.networks.addAll(networks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, an empty list shows only the footer, and three networks give
        // four rows with the footer at position 3.
        if (this.networks == null) {
            return 0;
        } else if (this.networks.size() == 0) {
            return 1;
        } else {
            return this.networks.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer. Every other position falls back to
        // the base type 0 and becomes a network row.
        if(position == this.networks.size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof NetworkViewHolder) {
                NetworkViewHolder viewHolder = (NetworkViewHolder) holder;
                BridgeWifiNetwork network = networks.get(position);
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                viewHolder.lockIcon.setVisibility((network.isConnected() ? View.VISIBLE : View.INVISIBLE));
                viewHolder.ssidText.setText(network.getSsid());
                viewHolder.protectedIcon.setVisibility(network.isSecured() ? View.VISIBLE : View.INVISIBLE);
                // Strength picks one of four signal icons using strictly-greater thresholds: 80
                // gives S2, 60 gives R2, 50 gives P2 because 50 is not above 50, and 25 or less
                // gives N2.
                if (network.getStrength() > 75) {
                    viewHolder.signalIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds3.S2));
                } else if (network.getStrength() > 50) {
                    viewHolder.signalIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds3.R2));
                } else if (network.getStrength() > 25) {
                    viewHolder.signalIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds3.P2));
                } else {
                    viewHolder.signalIcon.setImageDrawable(context.getResources().getDrawable(ResourceIds3.N2));
                }
            }
        } catch (Exception e) {
            // A bind failure is only logged; the row keeps any values set before the exception.
            logger.error("Failed to bind viewholder " + e.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes only from the footer position in getItemViewType.
        if(viewType == 2) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(LayoutIds.l8, parent, false);

            return new FooterViewHolder(view);
        }
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.e8, parent, false);

        return new NetworkViewHolder(view);
    }

    public class NetworkViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public TextView ssidText;
        public ImageView protectedIcon;
        public ImageView signalIcon;

        public NetworkViewHolder(View itemView) {
            super(itemView);

            lockIcon = itemView.findViewById(ResourceIds9.wv);
            ssidText = itemView.findViewById(ResourceIds9.zk);
            protectedIcon = itemView.findViewById(ResourceIds9.Qn);
            signalIcon = itemView.findViewById(ResourceIds9.Dr);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the network matches the row's current
                    // binding even after replaceNetworks.
                    BridgeWifiNetworkAdapter.getListener(BridgeWifiNetworkAdapter.this).onNetworkSelected(1,
                            (BridgeWifiNetwork) BridgeWifiNetworkAdapter.getNetworks(BridgeWifiNetworkAdapter.this).get(NetworkViewHolder.this.getBindingAdapterPosition()));
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer reports code 2 with no network.
                    BridgeWifiNetworkAdapter.getListener(BridgeWifiNetworkAdapter.this).onNetworkSelected(2, null);
                }
            });
        }
    }
}
