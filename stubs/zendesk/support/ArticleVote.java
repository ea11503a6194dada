// Stand-in for the Zendesk Support SDK's zendesk.support.ArticleVote (not served).
package zendesk.support;

/**
 * A vote on an article: +1 up, -1 down.
 */
public class ArticleVote {

    private final Long id;
    private final Long itemId;
    private final int value;

    ArticleVote(Long id, Long itemId, int value) {
        this.id = id;
        this.itemId = itemId;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public Long getItemId() {
        return itemId;
    }

    public int getValue() {
        return value;
    }
}
