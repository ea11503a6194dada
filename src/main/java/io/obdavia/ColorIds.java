package io.obdavia;

/**
 * Resource ids kept as mutable statics.
 */
public final class ColorIds
{
	public static int colorId1 = 0x7f060048;
	public static int colorId2 = 0x7f060049;
}
