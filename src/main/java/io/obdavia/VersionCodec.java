package io.obdavia;

public class VersionCodec {
	public static short[] parseVersion(String rawVersion) {
		if (rawVersion == null || rawVersion.equals("")) {
			return new short[]{0, 0, 0};
		}
		String[] parts;
		short[] fw = {0, 0, 0};
		try {
			parts = rawVersion.split(",");
			// Anything other than exactly three parts yields zeros. A part that fails to parse
			// keeps the parts parsed before it: "1,x,3" gives {1,0,0}.
			if (parts.length == 3) {
				for (int i = 0; i < parts.length; i++) {
					fw[i] = Short.parseShort(parts[i]);
				}
			}
		} catch (Exception ignored) {
		}

		return fw;
	}

	public static String formatVersion(short[] version) {
		// A null array formats as "0,0,0", the same array parseVersion returns for empty input.
		if (version == null) {
			return "0,0,0";
		}
		if (version.length != 3) {
			throw new java.lang.IllegalStateException("intended for version strings with 3 fields");
		}
		return Integer.toString((int) version[0]) + ',' + Integer.toString((int) version[1]) + ',' + Integer.toString((int) version[2]);
	}
}
