/*
 * Collects edits to a bridge's authorization and writes them back on save. The view records a
 * pending port, token, enabled flag and discovery option through the setters. saveConfig validates
 * the pending-or-stored values, copies each pending value that was set onto the authorization,
 * sends the authorization to the communication endpoint and asks the view to show progress.
 * setAuthorization has to run before the formatting, token and save methods, because they all read
 * the authorization. Errors go back to the view through ViewCallback.showError as a string
 * resource id.
 */
package io.obdavia.bridge.bridgeDetail;

import io.obdavia.ResourceIds14;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import org.apache.log4j.Logger;

public class BridgeConfigEditor
{
    public static final Logger LOG = Logger.getLogger(BridgeConfigEditor.class);

    public final CommunicationServiceEndpoint endpoint;

    public ViewCallback callback;

    public BridgeAuthorization authorization;

    /**
     * A null pending value means the stored value is kept when saving.
     */
    public Integer pendingPort;

    public String pendingToken;

    public Boolean pendingEnabled;

    public Boolean pendingOption;

    public BridgeConfigEditor(ViewCallback callback, CommunicationServiceEndpoint endpoint)
    {
        this.endpoint = endpoint;
        this.callback = callback;
    }

    public String formatIpAddress()
    {
        if (this.authorization.getConnectedNetwork() == null)
        {
            return "-";
        }
        else
        {
            // the address is packed with its first octet in the lowest byte
            int ip = this.authorization.getConnectedNetwork().ipMode;
            // Masking each shift with 0xFF also drops the sign bits that the arithmetic shift
            // brings in; for example, 0x0100A8C0 gives 192.168.0.1.
            return String.format("%d.%d.%d.%d", ip & 0xFF, ip >> 8 & 0xFF, ip >> 16 & 0xFF, ip >> 24 & 0xFF);
        }
    }

    public String getPortText()
    {
        if (isValidPort(this.authorization.getApiPort()))
        {
            return String.valueOf(this.authorization.getApiPort());
        }
        else
        {
            // Shown when the stored port is outside 1..65535, for example 0; the authorization
            // itself is not changed.
            return "8080";
        }
    }

    public String getOrCreateToken()
    {
        if (this.authorization.getLabel() != null && this.authorization.getLabel().length() >= 6)
        {
            return this.authorization.getLabel();
        }
        else
        {
            // 130 random bits in base 32 give up to 26 digits. The first six are kept and also
            // stored as the label, so later calls return the same token and a save without a
            // pending token sends it.
            String token = new BigInteger(130, new SecureRandom()).toString(32).substring(0, 6);
            this.authorization.setLabel(token);
            return token;
        }
    }

    public final boolean isValidPort(int port)
    {
        return port > 0 && port < 65536;
    }

    public void saveConfig()
    {
        if (!validateInput())
        {
            return;
        }

        if (LOG.isInfoEnabled())
        {
            LOG.info("saving bridge config: " + authorization);
        }

        if (pendingPort != null)
        {
            this.authorization.setApiPort(pendingPort);
        }
        if (pendingToken != null)
        {
            this.authorization.setLabel(pendingToken);
        }
        if (pendingEnabled != null)
        {
            this.authorization.setHttpApiEnabled(pendingEnabled);
        }
        if (this.pendingOption != null)
        {
            // Stored as a byte, 1 for on and 0 for off; the settings screen treats -1 as not
            // available.
            this.authorization.setDiscoveryEnabled((byte) (pendingOption == true ? 1 : 0));
        }
        // Each save passes a new random int along with the authorization.
        this.endpoint.setBridgeConfig(this.authorization, (new Random()).nextInt());
        this.callback.showProgress();

    }

    public final boolean validateInput()
    {
        // Validation uses each pending value where one is set, and the stored value otherwise.
        if (!(pendingEnabled != null ? pendingEnabled : authorization.isHttpApiEnabled()))
        {
            // With the HTTP API off, port and token are not checked, so a short token such as "ab"
            // still saves.
            return true;
        }

        try
        {
            // The port must lie in 1..65535.
            int port = pendingPort != null ? pendingPort : authorization.getApiPort();
            if (!isValidPort(port))
            {
                LOG.error("Port value is out of valid range: " + port);
                this.callback.showError(ResourceIds14.smb_port_invalid_value);
                return false;
            }
        }
        catch (NumberFormatException e)
        {
            LOG.error("Invalid Port value: " + e.toString());
            this.callback.showError(ResourceIds14.smb_port_invalid_value);
            return false;
        }

        // Accepted lengths are 6 to 20. For example, a 5-character token fails with the
        // minimum-length message and a 21-character one fails with the maximum-length message.
        String token = pendingToken != null ? pendingToken : authorization.getLabel();
        if (token.length() < 6)
        {
            LOG.error("Token is too short: " + token.length());
            this.callback.showError(ResourceIds14.smb_tok_invalid_value_min_length);
            return false;
        }

        if (token.length() > 20)
        {
            LOG.error("Token is too long: " + token.length());
            this.callback.showError(ResourceIds14.smb_tok_invalid_value_max_length);
            return false;
        }
        return true;
    }

    public void setAuthorization(BridgeAuthorization authorization)
    {
        this.authorization = authorization;
    }

    public void setPendingPort(int port)
    {
        this.pendingPort = port;
    }

    public void setPendingOption(boolean option)
    {
        this.pendingOption = option;
    }

    public void setPendingEnabled(boolean pendingEnabled)
    {
        this.pendingEnabled = pendingEnabled;
    }

    public void setPendingToken(String pendingToken)
    {
        this.pendingToken = pendingToken;
    }

    public interface ViewCallback
    {
        void showError(int errorResId);

        void showProgress();
    }
}
