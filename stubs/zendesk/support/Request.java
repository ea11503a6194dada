// Stand-in for the Zendesk Support SDK's zendesk.support.Request (not served).
package zendesk.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import zendesk.core.Identity;

/**
 * A created support ticket (with its attachments' upload tokens) and the identity it was made for.
 */
public class Request {

    private final String id;
    private final String subject;
    private final String description;
    private final String status;
    private final List<String> tags;
    private final List<String> attachments;
    private final Date createdAt;
    private final Identity requester;

    Request(String id, CreateRequest request, Identity requester, Date createdAt) {
        this.id = id;
        this.subject = request.getSubject();
        this.description = request.getDescription();
        // Status is fixed at "new" in this stub; in the SDK a request's status comes from the
        // server.
        this.status = "new";
        this.tags = request.getTags() == null ? Collections.emptyList() : new ArrayList<>(request.getTags());
        this.attachments = request.getAttachments() == null ? Collections.emptyList() : new ArrayList<>(request.getAttachments());
        this.createdAt = createdAt;
        this.requester = requester;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    /** The upload tokens of its attachments. */
    public List<String> getAttachments() {
        return attachments;
    }

    public Identity getRequester() {
        return requester;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return "Request{id=" + id + ", subject=" + subject + ", status=" + status + ", tags=" + tags + "}";
    }
}
