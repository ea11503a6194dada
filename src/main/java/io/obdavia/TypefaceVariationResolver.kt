package io.obdavia

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface

class TypefaceVariationResolver
{
// Never yields a typeface: a null font gives null, any other font throws.
fun resolveTypeface(
font:Typeface?,
variationSettings:k71,
context:Context):Typeface?
{
// Applying variation settings to an existing typeface is not supported here
if(font !== null)
	{
		throw(NullPointerException())
	}

return(null)
}

companion object
	{
val instance = TypefaceVariationResolver()
// Each thread has its own Paint slot, empty until that thread sets one.
var paintHolder:ThreadLocal<Paint>? = ThreadLocal<Paint>()
	}
}
