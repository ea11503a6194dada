// Stand-in for the Zendesk Support SDK's zendesk.support.Article (not served).
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

/**
 * A help-center article: its section, title, HTML body, labels and vote counts.
 */
public class Article {

    private final Long id;
    private final Long sectionId;
    private final String title;
    private final String body;
    private final List<String> labelNames;
    private int upvoteCount;
    private int downvoteCount;

    public Article(Long id, Long sectionId, String title, String body, List<String> labelNames) {
        this.id = id;
        this.sectionId = sectionId;
        this.title = title;
        this.body = body;
        this.labelNames = labelNames == null ? new ArrayList<>() : new ArrayList<>(labelNames);
    }

    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    /**
     * Here the sum counts only votes cast in this process through the stub provider; in the SDK it
     * is the server's count.
     */
    public synchronized int getVoteSum() {
        return upvoteCount - downvoteCount;
    }

    synchronized void vote(int value) {
        if (value > 0) {
            upvoteCount++;
        } else {
            downvoteCount++;
        }
    }
}
