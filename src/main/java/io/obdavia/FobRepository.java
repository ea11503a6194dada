/*
 * Turns the fob firmware check, the firmware download and leaving maintenance mode into RxJava
 * streams. Each method builds a ResultCommand in three parts. Its onSubscribed sends the request
 * through the endpoint. Its createRequestHandler registers a listener for one broadcast action
 * under the same id. Its transformResult maps the delivered result to what the caller gets.
 */
package io.obdavia;

import android.content.Context;

import java.util.Random;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.fob.FobFirmwareCheckResult;
import io.obdavia.core.communication.result.fob.FobFirmwareDownloadResult;
import io.obdavia.core.communication.result.fob.FobLeaveMaintenanceResult;
import io.obdavia.data.Firmware;
import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The fob requests of the communication service as reactive commands. Every command gets a random
 * request id that ties the broadcast result to the request.
 */
public class FobRepository implements FobService {
    public final Context context;
    public final CommunicationServiceEndpoint endpoint;
    /**
     * One generator serves all three methods; each id it draws goes both to the endpoint call and
     * to the listener of that request.
     */
    public final Random random = new Random();

    public FobRepository(CommunicationServiceEndpoint endpoint, Context context) {
        this.endpoint = endpoint;
        this.context = context;
    }

    @Override
    public Single<FirmwareInfo> checkFirmware(final CommunicationHelper fob) {
        // Drawn once per call, so every subscription to the returned Single reuses this id.
        final int requestId = random.nextInt();
        return new ResultCommand<FirmwareInfo, FobFirmwareCheckResult>() {
            @Override
            public void onSubscribed() {
                endpoint.requestFobFirmwareCheck(fob, requestId);
            }

            @Override
            public ResultBroadcastListener<FobFirmwareCheckResult, Event> createRequestHandler() {
                // Registered on the firmware check result action with the same requestId the
                // endpoint was given above.
                return new ResultBroadcastListener<FobFirmwareCheckResult, Event>(requestId)
                        .register(context, "io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_CHECK_RESULT");
            }

            @Override
            public FirmwareInfo transformResult(FobFirmwareCheckResult result) {
                // The same fields as the pairing flow reads from a firmware check.
                Firmware firmware = new Firmware();
                firmware.setId(result.getId());
                firmware.setNukiId(result.getNukiId());
                // A null latest version or null release notes become empty strings; the other
                // fields are copied as delivered.
                firmware.setVersionName(result.getLatestVersion() == null ? "" : result.getLatestVersion());
                firmware.setChecksum(result.getChecksum());
                firmware.setPacketCount(result.getPacketCount());
                firmware.setFirmwareByteSize(result.getFirmwareSizeBytes());
                firmware.setChangelog(result.getChangeLog());
                firmware.setBeta(result.isBeta());
                firmware.setReleaseNotes(result.getReleaseNotes() == null ? "" : result.getReleaseNotes());
                // Side effect: the fob object itself is marked, so its holder sees the update flag
                // even without reading the emitted FirmwareInfo.
                fob.setUpdateAvailable(result.isUpdateAvailable());
                return new FirmwareInfo(result.isUpdateAvailable(), firmware);
            }
        };
    }

    @Override
    public Single<Firmware> downloadFirmware(final CommunicationHelper fob, final Firmware firmware) {
        final int requestId = random.nextInt();
        return new ResultCommand<Firmware, FobFirmwareDownloadResult>() {
            @Override
            public void onSubscribed() {
                // The download is chosen by version name, so the firmware passed in should carry
                // one, as a check result always does (at worst the empty string).
                endpoint.downloadFobFirmware(fob, firmware.getVersionName(), requestId);
            }

            @Override
            public ResultBroadcastListener<FobFirmwareDownloadResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<FobFirmwareDownloadResult, Event>(requestId)
                        .register(context, "io.obdavia.DELIVER_FOB_FIRMWARE_DOWNLOAD_RESULT");
            }

            @Override
            public Firmware transformResult(FobFirmwareDownloadResult result) {
                // Fills and returns the caller's own instance rather than a copy, so the firmware
                // passed in gains its data too.
                firmware.setFirmwareData(result.getFirmware());
                return firmware;
            }
        };
    }

    @Override
    public Completable reboot(final CommunicationHelper fob) {
        final int requestId = random.nextInt();
        return new ResultCommand<FobLeaveMaintenanceResult, FobLeaveMaintenanceResult>() {
            @Override
            public void onSubscribed() {
                endpoint.sendLeaveMaintenance(fob, requestId);
            }

            @Override
            public ResultBroadcastListener<FobLeaveMaintenanceResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<FobLeaveMaintenanceResult, Event>(requestId)
                        .register(context, "io.obdavia.DELIVER_FOB_LEAVE_MAINTENANCE_RESULT");
            }

            @Override
            public FobLeaveMaintenanceResult transformResult(FobLeaveMaintenanceResult result) {
                // Passed through unchanged; ignoreElement below drops it, so the caller sees only
                // completion or an error.
                return result;
            }
        }.ignoreElement();
    }
}
