/*
 * Models the connection condition as a sealed hierarchy and maps each condition two ways. toStatus
 * turns any state into a ConnectionStatus of Bluetooth, load and remote values. createPayload uses
 * CardType to pick the Bluetooth or the remote-access builder, which returns the entry content, or
 * null when that entry has nothing to show for the state. Several states carry lambdas that the
 * builders pass on as Tap or Expand actions, so running them is left to whoever renders the
 * payload. Every when here is exhaustive without an else, so adding a state fails to compile until
 * each mapping handles it.
 */
package io.obdavia.connection_info.viewmodels

import io.obdavia.BluetoothState
import io.obdavia.CardType
import io.obdavia.LoadState
import io.obdavia.RemoteOption
import io.obdavia.RemoteState
import io.obdavia.TextResource
import io.obdavia.connection_info.R

/**
 * Subclasses without data are singletons and are matched by value in the when expressions below;
 * the data classes are matched with is.
 */
internal sealed class ConnectionInfoState {

    /**
     * linkAction is passed on unchanged as the Expand link of the Bluetooth payload, next to the
     * Bluetooth-deactivated message.
     */
    internal data class BluetoothTurnedOff(val linkAction: () -> Unit) : ConnectionInfoState()

    internal object Offline : ConnectionInfoState()

    /**
     * inBLERange decides both whether the remote-access payload gets a link and which message it
     * shows; remoteOption only affects the message when inBLERange is true.
     */
    internal data class DeviceNotReachable(val inBLERange: Boolean, val remoteOption: RemoteOption, val linkAction: () -> Unit) : ConnectionInfoState()

    internal object Loading : ConnectionInfoState()

    /**
     * action becomes a Tap action on the Bluetooth payload, which has no message, unlike the
     * linkAction states, which produce Expand actions.
     */
    internal data class MissingBluetoothPermission(val action: () -> Unit) : ConnectionInfoState()

    internal data class NoInternet(val linkAction: () -> Unit) : ConnectionInfoState()

    internal data class NoResponseToStatusRequest(val linkAction: () -> Unit) : ConnectionInfoState()

    internal object Online : ConnectionInfoState()

    /**
     * option.messageRes supplies the remote-access payload's title, and toStatus reports this
     * state exactly like Online.
     */
    internal data class OnlineRemoteAccess(val option: RemoteOption) : ConnectionInfoState()

    internal data class PurchaseRMA(val linkAction: () -> Unit) : ConnectionInfoState()

    internal data class RemoteAccessNotSetUp(val linkAction: () -> Unit) : ConnectionInfoState()

    internal data class UnstableBLE(val linkAction: () -> Unit) : ConnectionInfoState()

    /**
     * With remoteOption MATTER this state yields no remote-access payload at all; for WIFI and
     * BRIDGE, inBLERange picks between two message texts.
     */
    internal data class UnstableRMA(val remoteOption: RemoteOption, val inBLERange: Boolean, val linkAction: () -> Unit) : ConnectionInfoState()

    /**
     * Maps each state to fixed values, and several states share one result; BluetoothTurnedOff,
     * NoInternet and MissingBluetoothPermission all report Bluetooth TURNED_OFF, and PurchaseRMA
     * alone gives LoadState.PurchaseRMA.
     */
    internal fun toStatus(): ConnectionStatus = when (this) {
        /**
         * Loading is the only state that reports LOADING in any of the three fields.
         */
        Loading -> ConnectionStatus(BluetoothState.LOADING, LoadState.LOADING, RemoteState.LOADING)

        Online, is OnlineRemoteAccess -> ConnectionStatus(BluetoothState.ONLINE, LoadState.ONLINE, RemoteState.ONLINE)

        /**
         * Offline and RemoteAccessNotSetUp give the same status, Bluetooth ONLINE with load and
         * remote OFFLINE, so the status alone does not tell them apart.
         */
        Offline, is RemoteAccessNotSetUp -> ConnectionStatus(BluetoothState.ONLINE, LoadState.OFFLINE, RemoteState.OFFLINE)

        is UnstableBLE, is UnstableRMA -> ConnectionStatus(BluetoothState.ONLINE, LoadState.UNSTABLE, RemoteState.UNSTABLE)

        is NoResponseToStatusRequest, is DeviceNotReachable -> ConnectionStatus(
            BluetoothState.ONLINE, LoadState.TROUBLE, RemoteState.TROUBLE
        )

        is BluetoothTurnedOff, is NoInternet -> ConnectionStatus(BluetoothState.TURNED_OFF, LoadState.OFFLINE, RemoteState.OFFLINE)

        is MissingBluetoothPermission -> ConnectionStatus(BluetoothState.TURNED_OFF, LoadState.OFFLINE, RemoteState.OFFLINE)

        is PurchaseRMA -> ConnectionStatus(BluetoothState.ONLINE, LoadState.PurchaseRMA, RemoteState.OFFLINE)
    }

    /**
     * Null means the state has no content for that card type; for example, Online gives a BLE
     * payload but null for RMA.
     */
    internal fun createPayload(cardType: CardType): ConnectionInfoPayload? = when (cardType) {
        CardType.BLE -> createBlePayload()
        CardType.RMA -> createRmaPayload()
    }

    /**
     * States that return null here are the remote-access ones, which createRmaPayload handles
     * instead; Loading is null in both builders.
     */
    internal fun createBlePayload(): ConnectionInfoPayload? = when (this) {
        Loading, is OnlineRemoteAccess, is NoInternet, is RemoteAccessNotSetUp, is DeviceNotReachable, is UnstableRMA, is PurchaseRMA -> null
        // Online and Offline produce only an icon and a title, with no action or message, so there
        // is nothing to expand or tap.
        Online -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_ok,
            title = TextResource(R.string.health_status_connected)
        )

        Offline -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_ok,
            title = TextResource(R.string.health_status_disconnected)
        )

        is UnstableBLE -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_uncertain,
            title = TextResource(R.string.health_label_connection_unstable),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
            message = TextResource(R.string.connection_info_connection_unstable, isHtml = true)
        )

        is NoResponseToStatusRequest -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_reached,
            title = TextResource(R.string.health_label_getting_status_not_possible),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
            message = TextResource(R.string.connection_info_ble_no_response, isHtml = true)
        )

        is BluetoothTurnedOff -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_reached,
            title = TextResource(R.string.health_label_bluetooth_off),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
            message = TextResource(R.string.connection_info_bluetooth_deactivated, isHtml = true)
        )

        is MissingBluetoothPermission -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_reached,
            title = TextResource(R.string.connection_info_bluetooth_inactive),
            action = ConnectionInfoPayload.PayloadAction.Tap(action)
        )
    }

    /**
     * Mirror of createBlePayload: the null list here is exactly the six states that
     * createBlePayload fills, plus Loading.
     */
    internal fun createRmaPayload(): ConnectionInfoPayload? = when (this) {
        Loading, is MissingBluetoothPermission, Offline, is UnstableBLE, is NoResponseToStatusRequest, is BluetoothTurnedOff, Online -> null
        is OnlineRemoteAccess -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_ok,
            title = TextResource(option.messageRes)
        )

        is NoInternet -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_reached,
            title = TextResource(R.string.health_label_internet_not_connected_unlocking_not_possible),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
            message = TextResource(R.string.connection_info_no_internet, isHtml = true)
        )

        is RemoteAccessNotSetUp -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_reached,
            title = TextResource(R.string.connection_info_remote_access_not_technically_active),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
            message = TextResource(R.string.connection_info_remote_access_not_set, isHtml = true)
        )

        // The link is only offered while the device is in Bluetooth range
        is DeviceNotReachable -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_ble_connection_not_reached,
            title = TextResource(R.string.health_label_remote_access_nor_possible),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction.takeIf { inBLERange }),
            message = TextResource(
                if (inBLERange) when (remoteOption) {
                    // For example, inBLERange true with WIFI gives Expand(linkAction) and the
                    // Wi-Fi in-range text as HTML, while inBLERange false with any option gives
                    // Expand(null) and the generic not-possible text as plain text.
                    RemoteOption.WIFI -> R.string.connection_info_no_internet_access_via_wifi_ble_in_range
                    RemoteOption.BRIDGE -> R.string.connection_info_no_internet_access_via_bridge_ble_in_range
                    RemoteOption.MATTER -> R.string.connection_info_no_internet_access_via_matter_ble_in_range
                } else R.string.connection_info_remote_access_to_nuki_not_possible,
                isHtml = inBLERange
            )
        )

        is UnstableRMA -> when (remoteOption) {
            // Each branch builds a (title, message) pair: the title depends only on the option,
            // and the message on both the option and inBLERange; for example, BRIDGE out of range
            // gives the bridge title with the bridge not-in-range text.
            RemoteOption.WIFI -> (if (inBLERange) R.string.connection_info_remote_access_via_wifi_unstable_ble_in_range else R.string.connection_info_remote_access_via_wifi_unstable_ble_not_in_range)
                .let { R.string.connection_info_remote_access_unstable to it }

            RemoteOption.BRIDGE -> (if (inBLERange) R.string.connection_info_remote_access_via_bridge_unstable_ble_in_range else R.string.connection_info_remote_access_via_bridge_unstable_ble_not_in_range)
                .let { R.string.connection_info_remote_access_unstable_bridge to it }

            // A null pair skips the let below, so an unstable Matter connection returns no
            // payload, even though toStatus still reports UNSTABLE.
            RemoteOption.MATTER -> null
        }?.let { (title, message) ->
            ConnectionInfoPayload(
                iconRes = R.drawable.ic_ble_connection_uncertain,
                title = TextResource(title),
                action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
                message = TextResource(message, isHtml = true)
            )
        }

        is PurchaseRMA -> ConnectionInfoPayload(
            iconRes = R.drawable.ic_nuki_cloud_new,
            title = TextResource(R.string.connection_info_remote_access_available),
            action = ConnectionInfoPayload.PayloadAction.Expand(linkAction),
            message = TextResource(R.string.connection_info_remote_access_available_ask, isHtml = true)
        )
    }
}
