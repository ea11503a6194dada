package io.obdavia;

/**
 * Resource ids kept as mutable statics; their contents are not shown here.
 */
public final class StringIds
{
	public static int stringId1 = 0x7f1303e9;
	public static int stringId2 = 0x7f1304df;
	public static int stringId3 = 0x7f130608;
	public static int stringId4 = 0x7f130609;
	public static int stringId5 = 0x7f13060a;
	public static int stringId6 = 0x7f13060b;
	public static int stringId7 = 0x7f13060c;
	public static int stringId8 = 0x7f13060d;
	public static int stringId9 = 0x7f13060e;
	public static int stringId10 = 0x7f1306c4;
}
