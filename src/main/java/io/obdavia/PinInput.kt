package io.obdavia

class PinInput(value: String, val pinLength: Int) {

    var value: String = value
        set(value) {
            field = value
            // Until the value reaches the payload length, the existing payload is kept.
            if (value.length < this.state.length) {
                return
            }
            this.state = when (this.state.length) {
                6 -> LongPin(value)
                else -> ShortPin(value)
            }
        }

    var state: SessionKey = if (pinLength == 6) LongPin() else ShortPin()


    val length: Int
        get() = this.state.length

    /** The names the PIN screens use: the typed text, the PIN as a session key and its full length. */
    val pin: String
        get() = value

    val code: SessionKey
        get() = state

    val maxLength: Int
        get() = length

    fun update(pin: String) {
        value = pin
    }

    val isComplete: Boolean
        get() = value.length == this.state.length

    fun reset() {
        this.value =""
        // Reset keeps the same payload kind, long or short.
        this.state =  if(this.state.length == 6) LongPin() else ShortPin()
    }


}
