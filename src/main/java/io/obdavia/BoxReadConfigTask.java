/*
 * Reads the box's configuration through one web API request. getNextRequest always sends a
 * configuration request, and handleApiResponse copies only the returned name into the read config
 * result the constructor created.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.ConfigurationResponse;
import io.obdavia.core.communication.result.keyturner.ReadConfigResult;

import org.apache.log4j.Logger;

/** Reads the box's config over the web API; its name comes back as a read config result. */
public class BoxReadConfigTask extends Action2 {

    public final Logger log;

    public BoxReadConfigTask(BoxConfigRequest request) {
        log = createLogger(BoxReadConfigTask.class, request);
        setData(request);
        setResult(new ReadConfigResult());
    }

    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("requesting api config");
        }
        return new CommandPacket(new ConfigurationRequest());
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        // Any other response type returns 29 and leaves the result's name unset.
        if (response instanceof ConfigurationResponse) {
            if (log.isDebugEnabled()) {
                log.debug("got api config response: " + response);
            }
            ((ReadConfigResult) result).setName(((ConfigurationResponse) response).getConfiguration().getName());
            result.setGeneratedBy(3);
            return 25;
        }
        return 29;
    }

    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }
}
