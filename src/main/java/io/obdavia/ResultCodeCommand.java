/*
 * A response built only from a result code handed to ResponseBase's constructor.
 */
package io.obdavia;

public class ResultCodeCommand extends ResponseBase
{
    public ResultCodeCommand(int resultCode)
    {
        super(resultCode);
    }
}
