// Stands in for the account server's firmware service, which the app asks over the server's socket: the firmware
// checks (KeyturnerFirmwareUpdateRequest for the smart lock's, opener's and door's, SmartLockMqttFirmwareUpdateRequest,
// KeypadFirmwareUpdateRequest, FobFirmwareUpdateRequest, DoorsensorFirmwareUpdateRequest) and the downloads (their
// Download requests), and the image's address that the smart lock's check gives (served on the account server).
package io.obdavia.hosts.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server holds one newer firmware for each product line, a version above the device stand-in's own (smart lock,
 * opener and door 3.4.1, keypad 1.9.2, fob 1.4.2, door sensor 1.2.4), and its image: made here, not a real firmware,
 * in the form the device stand-in takes (its version first: three little-endian shorts for the smart lock, opener and
 * door, one byte a part for the others; then filler), named by its SHA-256. A check from a device on an older
 * version is told of it (its checksum, its size in packets and bytes); a device already on it is told it is up to
 * date. A download gives the image in packets of {@link #PACKET} bytes, numbered from 1, and an empty packet after
 * the last.
 */
final class SocketFirmware {

    /** The line's newest version, and the field the line's requests name the device by. */
    enum Line {
        KEYTURNER("3.5.0", "nukiId"), KEYPAD("1.10.0", "keypadId"), FOB("1.5.0", "fobId"), DOORSENSOR("1.3.0", "doorsensorId");

        final String latest;
        final String idField;

        Line(String latest, String idField) {
            this.latest = latest;
            this.idField = idField;
        }
    }

    static final int IMAGE_SIZE = 1024;
    static final int PACKET = 1024;

    private SocketFirmware() {
    }

    static void register() {
        SocketServer.register("KeyturnerFirmwareUpdateRequest", (session, message) -> check(session, message, Line.KEYTURNER, "KeyturnerFirmwareUpdateResponse"));
        SocketServer.register("KeypadFirmwareUpdateRequest", (session, message) -> check(session, message, Line.KEYPAD, "KeypadFirmwareUpdateResponse"));
        SocketServer.register("FobFirmwareUpdateRequest", (session, message) -> check(session, message, Line.FOB, "FobFirmwareUpdateResponse"));
        SocketServer.register("DoorsensorFirmwareUpdateRequest", (session, message) -> check(session, message, Line.DOORSENSOR, "DoorsensorFirmwareUpdateResponse"));
        SocketServer.register("KeyturnerFirmwareDownloadRequest", (session, message) -> download(session, message, Line.KEYTURNER, "KeyturnerFirmwareDownloadResponse"));
        SocketServer.register("KeypadFirmwareDownloadRequest", (session, message) -> download(session, message, Line.KEYPAD, "KeypadFirmwareDownloadResponse"));
        SocketServer.register("FobFirmwareDownloadRequest", (session, message) -> download(session, message, Line.FOB, "FobFirmwareDownloadResponse"));
        SocketServer.register("DoorsensorFirmwareDownloadRequest", (session, message) -> download(session, message, Line.DOORSENSOR, "DoorsensorFirmwareDownloadResponse"));
        SocketServer.register("SmartLockMqttFirmwareUpdateRequest", SocketFirmware::smartLockCheck);
    }

    /** A check: the newer version with its checksum and sizes, or up to date (the latest version alone). */
    private static void check(SocketServer.Session session, JSONObject message, Line line, String eventName) throws JSONException {
        JSONObject event = SocketServer.event(eventName).put("id", line.ordinal() + 1).put(line.idField, message.getInt(line.idField))
                .put("latestVersion", line.latest);
        if (line == Line.KEYTURNER) {
            event.put("deviceType", message.optInt("deviceType"));
        }
        boolean newer = compare(line.latest, version(message.opt("currentVersion"))) > 0;
        event.put("updateAvailable", newer);
        if (newer) {
            byte[] image = image(line, line.latest);
            event.put("checksum", base64(sha256(image))).put("size", packets(image))
                    .put("changelog", "Version " + line.latest).put("bytes", image.length).put("releaseNotes", "Version " + line.latest);
        }
        session.send(event);
    }

    /** The smart lock's check (the MQTT form of the request over the socket): the image is also to be had at its address. */
    private static void smartLockCheck(SocketServer.Session session, JSONObject message) throws JSONException {
        Line line = Line.KEYTURNER;
        JSONObject event = SocketServer.event("SmartLockMqttFirmwareUpdateResponse").put("nukiId", message.getInt("nukiId"))
                .put("latestVersion", line.latest);
        boolean newer = compare(line.latest, version(message.opt("currentVersion"))) > 0;
        event.put("updateAvailable", newer);
        if (newer) {
            byte[] image = image(line, line.latest);
            event.put("checksum", base64(sha256(image))).put("totalSize", image.length)
                    .put("url", AccountServer.BASE_URL + "/v1/firmware/" + line.name().toLowerCase() + "/" + line.latest)
                    .put("note", "Version " + line.latest);
        }
        session.send(event);
    }

    /** One packet of the image of the version asked for (packetNum from 1); an unknown version is a wrong parameter. */
    private static void download(SocketServer.Session session, JSONObject message, Line line, String eventName) throws JSONException {
        String version = message.getString("version");
        int packetNum = message.getInt("packetNum");
        JSONObject event = SocketServer.event(eventName).put("id", line.ordinal() + 1).put(line.idField, message.getInt(line.idField))
                .put("version", version).put("packetNum", packetNum);
        if (line == Line.KEYTURNER) {
            event.put("deviceType", message.optInt("deviceType"));
        }
        byte[] image = image(line, version);
        // the packet after the last is empty (the end, as the keypad's and fob's downloads read it)
        int index = packetNum - 1;
        if (image == null || index < 0 || index > packets(image)) {
            session.send(event.put("errorCode", 2).put("packet", ""));
            return;
        }
        byte[] packet = Arrays.copyOfRange(image, Math.min(image.length, index * PACKET), Math.min(image.length, (index + 1) * PACKET));
        session.send(event.put("packet", base64(packet)));
    }

    /** GET /v1/firmware/{line}/{version}: the image at the address the smart lock's check gives. */
    static MockResponse imageAt(List<String> path) {
        if (path.size() != 3) {
            return AccountServer.status(404);
        }
        byte[] image;
        try {
            image = image(Line.valueOf(path.get(1).toUpperCase()), path.get(2));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            return AccountServer.status(404);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/octet-stream")
                .setBody(new Buffer().write(image));
    }

    /** The image the server holds for the line's version (only its latest), else null. */
    static byte[] image(Line line, String version) {
        if (!line.latest.equals(version)) {
            return null;
        }
        short[] parts = parse(version);
        ByteBuffer out = ByteBuffer.allocate(IMAGE_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        if (line == Line.KEYTURNER) {
            out.putShort(parts[0]).putShort(parts[1]).putShort(parts[2]);
        } else {
            out.put((byte) parts[0]).put((byte) parts[1]).put((byte) parts[2]);
        }
        // the filler: SHA-256 blocks chained from the line and version
        byte[] block = (line + "/" + version).getBytes(StandardCharsets.UTF_8);
        while (out.hasRemaining()) {
            block = sha256(block);
            out.put(block, 0, Math.min(block.length, out.remaining()));
        }
        return out.array();
    }

    private static int packets(byte[] image) {
        return (image.length + PACKET - 1) / PACKET;
    }

    /** The version a request names: "1.4.2", or one value a byte a part (0x030401) as ByteEncoder.encodeShorts sends it. */
    static short[] version(Object value) {
        if (value instanceof Number) {
            int v = ((Number) value).intValue();
            return new short[] {(short) (v >> 16 & 0xFF), (short) (v >> 8 & 0xFF), (short) (v & 0xFF)};
        }
        return value == null || value.toString().isEmpty() ? new short[3] : parse(value.toString());
    }

    private static short[] parse(String version) {
        String[] text = version.split("\\.");
        short[] parts = new short[3];
        for (int i = 0; i < Math.min(3, text.length); i++) {
            parts[i] = Short.parseShort(text[i]);
        }
        return parts;
    }

    private static int compare(String latest, short[] current) {
        short[] newest = parse(latest);
        for (int i = 0; i < 3; i++) {
            if (newest[i] != current[i]) {
                return Integer.compare(newest[i], current[i]);
            }
        }
        return 0;
    }

    private static String base64(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
