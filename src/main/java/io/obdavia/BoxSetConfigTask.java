/*
 * Writes the box's name and location through one web API request whose reply has an empty body.
 * handleApiResponse accepts only an empty-body response, and on it only calls setGeneratedBy(3) on
 * the result.
 */
package io.obdavia;

import io.obdavia.core.communication.api.request.data.SetConfigRequestData;
import io.obdavia.core.communication.result.box.ApiSetConfigResult;

import org.apache.log4j.Logger;

/** Writes the box's config (its name and place) over the web API. */
public class BoxSetConfigTask extends Action2 {

    public final Logger log;

    public final BoxConfigData config;

    public BoxSetConfigTask(BoxConfigData config) {
        log = createLogger(BoxSetConfigTask.class, config);
        setData(config);
        setResult(new ApiSetConfigResult());
        this.config = config;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (log.isInfoEnabled()) {
            log.info("setting api config, name = " + config.getName());
        }
        // The coordinates go in longitude-then-latitude order, the reverse of BoxConfigData's
        // constructor. This order must stay in step with SetConfigRequestData's parameters.
        return new CommandPacket(new EmptyBodyRequest(new SetConfigRequestData(config.getName(), config.getLongitude(), config.getLatitude(),
                config.getSecurityPin())));
    }

    @Override
    public int handleApiResponse(ApiResponse4 response) {
        if (response instanceof EmptyBodyResponse) {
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
