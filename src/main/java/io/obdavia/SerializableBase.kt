/*
 * Base type whose companion hands out SerializableBaseSerializer as its serializer.
 */
package io.obdavia

abstract class SerializableBase {

    companion object {
        fun serializer(): TypeSerializer<SerializableBase> {
            return SerializableBaseSerializer
        }
    }

}
