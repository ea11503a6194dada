package io.obdavia;

import io.obdavia.core.communication.result.info.DeviceFirmwareVersionResult;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class DeviceFirmwareVersionResponse extends BleResponse {

    public static final Logger LOG = Logger.getLogger(DeviceFirmwareVersionResult.class);

    public short[] version = new short[3];

    public DeviceFirmwareVersionResponse(byte[] message) {
        super();
        if (message == null || message.length == 0) {
            LOG.error("got null message at device firmware response");
            version = null;
            return;
        }
        parse(message);
    }

    @Override
    public short getCommandId() {
        return 0;
    }

    @Override
    public void readPayload(ByteBuffer param) {
        this.parseVersion(param, this.version);
    }

    public short[] getVersion() {
        return this.version;
    }

    public final void parseVersion(ByteBuffer param, short[] array) {
        byte[] byteArray = new String(param.array()).replaceAll("\u0000", "").getBytes();
        byte[] byteArray2 = new byte[byteArray.length];
        int index = 0;
        int i = 0;

        while (i != byteArray.length) {
            byteArray2[i] = byteArray[i];
            ++i;
        }

        String[] split = new String(byteArray2).split("\\.");
        for (String value : split) {
            array[index] = new Short(value);
            ++index;
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", currentVersion=" + Arrays.toString(getVersion()) +
                '}';
    }
}
