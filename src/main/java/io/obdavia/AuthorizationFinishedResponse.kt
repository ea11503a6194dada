/*
 * Parses a BLE reply message as soon as it is constructed and keeps its one-byte status, which
 * counts as success only when it equals SUCCESS (0).
 */
package io.obdavia

import java.nio.ByteBuffer

public open class AuthorizationFinishedResponse(msg: kotlin.ByteArray) :
    io.obdavia.BleResponse() {
	override fun getCommandId(): Short = CMD

	/**
	 * Kotlin runs initializers and init blocks in textual order, so this zero default is set
	 * before parse runs; moving it below init would wipe any status that parse stores.
	 */
	private var status: Short = 0

	init {
		parse(msg)
	}

	public open var state: Short
		get() = status
		set(c) {
			this.status = c
		}

	public open fun isSuccess(): Boolean = state == SUCCESS

	override fun readPayload(data: ByteBuffer) {
		// Reads one signed byte, so 0xFF becomes -1 rather than 255.
		state = data.get().toShort()
	}

	override fun toString(): String {
		return ((((javaClass.getSimpleName() + "{"
				+ "cmd=") + getCommandId()) + ", channel=") + getChannel()) + ", status=" + state + "}"
	}

	public companion object StatusMessageCompanion {
		public const val CMD: Short = 6

		public const val SUCCESS: Short = 0
	}
}
