/*
 * Holds the UTF-16 strings of a binary resource string pool as packed ints, and reads a string by
 * index or finds a string's index. read consumes the whole chunk from a DataStreamReader. Each
 * string is a 16-bit length followed by that many 16-bit chars, located by a byte offset into the
 * packed data.
 */
package com.veltevio.sdk.plugin.main.classloader;

class StringPool {

	private int data[];
	private int hashes[];
	private int lengths[];
	private int offsets[];
	private StringPool()
	{
	}

	private static final int readChar(int[] data, int offset)
	{
		// Each int holds two chars, low half first. For byte offset 6, the int index is 6/4 = 1,
		// and 6%4/2 = 1 selects the high 16 bits.
		int charFromData = data[offset / 4];
		int i = offset % 4 / 2;
		if (i == 0)
		{
			charFromData &= 0xffff;
		} else
		{
			charFromData >>>= 16;
		}

		return charFromData;
	}

	/**
	 * Reads a string pool chunk, its type included. Only UTF-16 strings are read; styles are
	 * skipped.
	 */
	public static StringPool read(DataStreamReader reader)
	{
		// The low 16 bits of the first int hold the chunk type, which must be 1; the high half is
		// ignored.
		if ((reader.readInt() & 0xffff) != 0x0001)
		{
			throw new IllegalStateException("no string pool");
		}
		int chunkSize = reader.readInt();
		int stringCount = reader.readInt();
		int styleCount = reader.readInt();
		// Pools flagged with bit 0x100 are rejected, because readChar decodes only 16-bit units.
		if ((reader.readInt() & 0x100) != 0)
		{
			throw new IllegalStateException("UTF-8 string pool");
		}
		int stringsStart = reader.readInt();
		int stylesStart = reader.readInt();
		StringPool pool = new StringPool();
		pool.offsets = reader.readIntArray(stringCount);
		reader.readIntArray(styleCount);
		// String data runs from stringsStart to stylesStart, or to the chunk end when there are no
		// styles. For example, chunkSize 200, stringsStart 60 and stylesStart 0 read (200-60)/4 =
		// 35 ints. This assumes stringsStart equals the bytes read so far.
		pool.data = reader.readIntArray(((stylesStart == 0 ? chunkSize : stylesStart) - stringsStart) / 4);
		if (stylesStart != 0)
		{
			// Style data is read and dropped so the reader stops exactly at the chunk end.
			reader.readIntArray((chunkSize - stylesStart) / 4);
		}
		return pool;
	}
	
	public int indexOf(String word)
	{
		if (word == null)
		{
			return -1;
		}

		for (int i = 0; i != offsets.length; i++)
		{
			int ip = offsets[i];
			// The first char at a string's offset is its length, so a string of a different length
			// is skipped without comparing any chars.
			int ipStringLen = readChar(data, ip);

			if (ipStringLen == word.length())
			{
				int currentWordIndex = 0;
				while (currentWordIndex != ipStringLen)
				{
					// The offset moves two bytes before each read, which steps past the length
					// char to the first char.
					ip += 2;
					if (word.charAt(currentWordIndex) != readChar(data, ip))
					{
						break;
					}
					currentWordIndex++;
				}

				if (currentWordIndex == ipStringLen)
				{
					return i;
				}
			}
		}
		return -1;
	}

	public String getString(int index)
	{
		// A negative or too large index, or a pool whose offsets were never read, gives null.
		if (index < 0 || offsets == null || index >= offsets.length)
			return null;

		int ip = offsets[index];
		int strLen = readChar(data, ip);
		StringBuilder s = new StringBuilder(strLen);

		while (strLen != 0)
		{
			ip += 2;
			s.append((char) readChar(data, ip));
			strLen--;
		}

		return s.toString();
	}
}
