/*
 * Adds item list access and a hasItems check to several base interfaces.
 */
package io.obdavia;

import java.util.List;

public interface ItemListContainer extends DeviceConnection, EntityBase, EntityState, SelfTyped<ItemListContainer>
{
    List<ContainerItem> getItems();

    boolean hasItems();
}
