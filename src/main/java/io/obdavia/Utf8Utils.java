package io.obdavia;

/**
 * Various utility methods that help dealing with UTF-8 encoded byte sequences and their String representations.
 *
 */
public final class Utf8Utils
{
	/**
	 * returns the number of bytes necessary to represent the passed string in UTF-8.
	 *
	 * @param inputString the string to count the bytes for.
	 * @return number of bytes of the UTF-8 representation.
	 */
	public static int utf8Length(String inputString)
	{
		// Starts at one byte per char, then adds the extra bytes. For "aé€" that gives 1+2+3 = 6.
		int length = inputString.length();
		int utf8StringLength = length;
		for (int i = 0; i < length; i++)
		{
			// increment for each character that isn't a 1-byte long character
			char c = inputString.charAt(i);
			if (c > 0x7f)
			{
				utf8StringLength++;
				if (c > 0x7ff)
				{
					utf8StringLength++;
					if (Character.isHighSurrogate(c))
					{
						// a surrogate pair, skip the low surrogate
						i++;
					}
				}
			}
		}
		return utf8StringLength;
	}
	
	/**
	 * Validates byte array to ensure it is valid UTF-8.
	 *
	 * @return 0L if the buffer is valid UTF-8, otherwise the offset at which the error was encountered, with the kind of error in
	 * the highest bits.
	 */
	public static long validateUtf8(byte[] data)
	{
		// A byte is compared signed, so any value of 0x80 or more is negative. first >= 0
		// therefore means ASCII.
		int length = data.length;
		int index = 0;
		while (index < length)
		{
			byte first = data[index++];
			if (first >= 0)
			{
				// 1 byte, 7 bits: 0xxxxxxx
				continue;
			}
			else if (first < (byte) 0xe0)
			{
				// 2 bytes, 11 bits: 110xxxxx 10xxxxxx
				if (index == length)
				{
					// The offset is in the low bits and is one past the byte that failed. 0xC is
					// truncated input or a bad continuation byte, 0x8 is an overlong form, 0xE a
					// surrogate and 0xF a value above U+10FFFF.
					return index + 0xC000000000000000L;
				}
				if (first < (byte) 0xc2)
				{
					// continuation bytes and codepoints below U+0080 are invalid here
					return index + 0x8000000000000000L;
				}
				// remaining byte following the pattern 10xxxxxx
				if (data[index++] > (byte) 0xbf)
				{
					return index + 0xC000000000000000L;
				}
			}
			else if (first < (byte) 0xf0)
			{
				// Both continuation bytes must exist before either of them is read.
				if (index + 1 >= length)
				{
					return index + 0xC000000000000000L;
				}
				
				// 3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx
				byte second = data[index++];
				if (second > (byte) 0xbf)
				{
					return index + 0xC000000000000000L;
				}
				if (first == (byte) 0xe0 && second < (byte) 0xa0)
				{
					// codepoints below U+0800 are invalid
					return index + 0x8000000000000000L;
				}
				if (first == (byte) 0xed && second >= (byte) 0xa0)
				{
					// the codepoints U+D800-DFFF are invalid
					return index + 0xE000000000000000L;
				}
				if (data[index++] > (byte) 0xbf)
				{
					return index + 0xC000000000000000L;
				}
			}
			else
			{
				// All three continuation bytes must exist before any of them is read.
				if (index + 2 >= length)
				{
					return index + 0xC000000000000000L;
				}
				
				// 4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
				byte second = data[index++];
				if (second > (byte) 0xbf)
				{
					return index + 0xC000000000000000L;
				}
				if (first == (byte) 0xf0 && second < (byte) 0x90)
				{
					// codepoints below U+10000 are invalid
					return index + 0x8000000000000000L;
				}
				else if ((first == (byte) 0xf4 && second > (byte) 0x8f) || first > (byte) 0xf4)
				{
					// codepoints above U+10FFFF are invalid
					return index + 0xF000000000000000L;
				}
				if (data[index++] > (byte) 0xbf)
				{
					return index + 0xC000000000000000L;
				}
				if (data[index++] > (byte) 0xbf)
				{
					return index + 0xC000000000000000L;
				}
			}
		}
		return 0L;
	}
}
