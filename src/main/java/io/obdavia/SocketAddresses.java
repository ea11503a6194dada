package io.obdavia;

import io.netty.util.NetUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * Socket address helper
 */
public final class SocketAddresses
{

    /**
     * Interprets the text string into socket address.<br>
     * In case this cannot be interpreted as an IP address literal, an unresolved address
     * is returned
     *
     * @param ipAddress text with IP address or host name, not {@code null}
     * @param port port
     * @return socket address, not {@code null}
     */
    public static InetSocketAddress parseSocketAddress(String ipAddress, int port)
    {
        // Null when the text is not an IP literal, for example a host name; no DNS lookup is done
        // here.
        byte[] address = NetUtil.createByteArrayFromIpAddressString(ipAddress);
        if (address != null)
        {
            try
            {
                // getByAddress takes 4 or 16 bytes and does no lookup.
                return new InetSocketAddress(InetAddress.getByAddress(address), port);
            }
            catch (UnknownHostException ignore)
            {
                // fall back to an unresolved address
            }
        }

        // Host names stay unresolved; resolving them is left to whoever connects.
        return InetSocketAddress.createUnresolved(ipAddress, port);
    }
}
