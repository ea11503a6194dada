package io.obdavia

import android.view.KeyCharacterMap
import android.view.KeyEvent

class DeadKeyComposer
{
private var pendingDeadKey = null as Int?

fun composeKey(event:KeyEvent):Int?
{
	val unicodeChar = event.unicodeChar
	// The high bit marks a dead key; remember it and combine it with the next key
	if((unicodeChar and Int.MIN_VALUE) != 0)
	{
		pendingDeadKey = unicodeChar and Int.MAX_VALUE

		return(null)
	}
	// The next non-dead key always clears the pending dead key, whether or not it composes.
	val deadKey = pendingDeadKey

	if(deadKey != null)
	{
		pendingDeadKey = null

		val composedKeyChar = KeyCharacterMap.getDeadChar(deadKey, unicodeChar)

		// getDeadChar returns 0 when there is no combination, and then the plain key char is
		// returned alone.
		return(if(composedKeyChar != 0)
			       {
				       composedKeyChar
			       }
		       else
		       {
			       null
		       } ?: unicodeChar)
	}

	return(unicodeChar)
}


}
