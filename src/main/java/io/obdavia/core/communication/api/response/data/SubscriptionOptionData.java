/*
 * Describes one subscription offer: title and description maps, a length string, a price and a
 * quantity. Every field except quantity has a getter.
 */
package io.obdavia.core.communication.api.response.data;

import java.util.Map;

public class SubscriptionOptionData {
    private Map<String, String> descriptions;
    private String length;
    /**
     * float price, so values such as 0.1 are kept only approximately.
     */
    private float price;
    /**
     * Readable only through toString, since it has no getter.
     */
    private int quantity;
    private Map<String, String> titles;

    /**
     * Returns the stored map itself, so changes a caller makes to it also change this object;
     * getTitles works the same way.
     */
    public Map<String, String> getDescriptions() {
        return this.descriptions;
    }

    public String getLength() {
        return this.length;
    }

    public float getPrice() {
        return this.price;
    }

    public Map<String, String> getTitles() {
        return this.titles;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "titles=" + titles +
                ", descriptions=" + descriptions +
                ", quantity=" + quantity +
                ", length='" + length + '\'' +
                ", price=" + price +
                '}';
    }
}
