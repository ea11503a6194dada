// Stand-in for the Zendesk Support SDK's zendesk.support.Category (not served).
package zendesk.support;

/**
 * A help-center category: its id and name.
 */
public class Category {

    private final Long id;
    private final String name;

    public Category(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
