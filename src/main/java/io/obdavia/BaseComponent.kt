/*
 * Abstract base that joins ComponentBase with Identifiable and adds no members.
 */
package io.obdavia

abstract class BaseComponent : ComponentBase(), Identifiable {
}
