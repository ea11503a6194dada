// Stand-in for the Zendesk Support SDK's zendesk.support.RequestProvider (not served).
package zendesk.support;

import io.obdavia.ResultCallback5;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zendesk.core.Zendesk;

/**
 * Keeps the created tickets in memory, each for the identity set on Zendesk at the time. A ticket needs a description (422 otherwise, as Zendesk answers).
 */
public class RequestProvider {

    private final List<Request> requests = new ArrayList<>();

    RequestProvider() {
    }

    public void createRequest(CreateRequest request, ResultCallback5<Request> callback) {
        if (request.getDescription() == null || request.getDescription().trim().isEmpty()) {
            callback.onError(new ZendeskError(422, "Description: cannot be blank"));
            return;
        }
        Request created;
        synchronized (this) {
            created = new Request(String.valueOf(requests.size() + 1), request, Zendesk.INSTANCE.getIdentity(), new Date());
            requests.add(created);
        }
        callback.onSuccess(created);
    }

    public synchronized List<Request> getAllRequests() {
        return new ArrayList<>(requests);
    }
}
