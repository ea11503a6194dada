/*
 * Delegate contract: reads a value for an owner and ResourceHolderSource.
 */
package io.obdavia

interface PropertyDelegate<T:Any, V>
{
fun getValue(thisRef:T, property:ResourceHolderSource<*>):V
}
