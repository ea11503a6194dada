/*
 * Command with id 27 whose serialize writes no payload bytes.
 */
package io.obdavia

import java.nio.ByteBuffer

open class StatusRequestCommand : BaseCommand() {
	companion object {
	}

	override fun serialize(data: ByteBuffer) {
	}

	override fun getCommandId(): Short {
		return 27
	}
}
