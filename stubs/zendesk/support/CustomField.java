// Stand-in for the Zendesk Support SDK's zendesk.support.CustomField (not served).
package zendesk.support;

/**
 * A ticket field: the field's id and its value.
 */
public class CustomField {

    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
