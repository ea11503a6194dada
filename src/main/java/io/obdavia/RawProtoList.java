package io.obdavia;

import java.util.List;

/**
 * List that also exposes its raw elements.
 */
public interface RawProtoList extends List
{

    /**
     * Adds the given element.
     *
     * @param element element to add
     */
    void addFromProto(androidx.glance.appwidget.protobuf.ByteString element);

    /**
     * Raw element at the given position.
     *
     * @param position index of the element
     * @return raw element
     */
    Object getRaw(int position);

    /**
     * Raw elements
     *
     * @return list of the underlying elements
     */
    List<?> getUnderlyingElements();
}
