/*
 * Supplies the string from DefaultStringSource, passed through Preconditions5.checkNotNull.
 */
package io.obdavia;

public final class DefaultStringProvider8 implements Provider<String>
{
    public String get()
    {
        return Preconditions5.checkNotNull(DefaultStringSource.get());
    }
}
