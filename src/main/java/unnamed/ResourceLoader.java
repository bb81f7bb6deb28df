/*
 * Loads game resources through one shared PackedResources cache: it decodes sprite frame tables
 * into SpriteFrame arrays, fetches images and raw chunk bytes, and finds the palette chunk inside
 * PNG bytes to read or exchange its bytes. The static flags, modes and values arrays are allocated
 * on the first decode and reused by every later one. findChunkLength leaves the offset field just
 * past the matched chunk header, and swapChunk relies on that value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourceLoader
{
	private static final PackedResources cache = new PackedResources();
	static boolean[] flags;
	static byte[] modes;
	static short[] values;
	private static char tag;
	private static int offset;

	private ResourceLoader()
	{
	}

	public static SpriteFrame[] loadFrames(int resId)
	{
		return loadFrameData(resId, null);
	}

	public static SpriteFrame[] loadFrameData(int resId, byte[] data)
	{
		return decodeFrames(resId, data, openStream(resId), null);
	}

	private static SpriteFrame[] decodeFrames(int resId, byte[] data, DataInputStream headerStream, DataInputStream sizeStream)
	{
		SpriteFrame[] result;
		try
		{
			// The tag ORs the top six bits of resId with the char read first from the stream.
			tag = (char) ((char) resId & 0xFC00 | headerStream.readChar());
			headerStream.readByte();
			// Four is taken off the stored length, and the table after the two chars is read at
			// that size.
			int size = headerStream.readShort() - 4;
			byte[] table = new byte[size];
			// This local shadows the static flags field, so the field is written through the class
			// name below.
			char flags = headerStream.readChar();
			char packed = headerStream.readChar();
			headerStream.readFully(table);

			if (ResourceLoader.flags == null)
			{
				ResourceLoader.noOp();
				ResourceLoader.flags = new boolean[20];
				ResourceLoader.modes = new byte[10];
				ResourceLoader.values = new short[10];
			}

			// The top four bits of packed go to flags 16 to 19, highest bit first.
			int mask = 32768;
			for (int i = 0; i < 4; i++)
			{
				ResourceLoader.flags[16 + i] = (packed & mask) != 0;
				mask >>= 1;
			}

			Object imageWindow = null;

			// The low twelve bits give the frame count, so at most 4095 frames.
			int count = packed & 4095;

			// A clear bit makes the flag true: a flags value of 1 makes flags[0] false and flags 1
			// to 15 true.
			for (int i = 0; i < 16; i++)
				ResourceLoader.flags[i] = ((flags >> i & 1) == 0);

			int flagIndex = 5;
			int modeIndex = 0;

			// Ten modes are built: two for group 0 and four each for groups 1 and 2. A mode is 0
			// when its group flag is false; otherwise it is 2 or 1 from the next unused flag,
			// counted from index 5. Mode 0 means absent, 1 a byte and 2 a big-endian short.
			for (int group = 0; group < 3; group++)
			{
				for (int part = 0; part < (group == 0 ? 2 : 4); part++)
					ResourceLoader.modes[modeIndex++] = (ResourceLoader.flags[group] ?
							(ResourceLoader.flags[flagIndex++]) ? (byte) 2 : (byte) 1 : (byte) 0);
			}

			int width_height = 0;

			ResourceLoader.noOp();
			result = new SpriteFrame[count];
			for (int i = 0; i < count; i++)
				result[i] = new SpriteFrame();

			SpriteFrame.loadImages(result, tag, data, sizeStream);
			for (int i = 0; i < count; i++)
			{
				int pos = 0;
				// Fields are stored one after another, each holding count entries of 1 << shift
				// bytes. With count 3 and shorts, frame 1 reads at pos + 2, and pos then moves on
				// by 6 to the next field.
				for (int j = 0; j < values.length; j++)
				{
					int value = 0;
					int shift = modes[j] - 1;
					if (shift >= 0)
					{
						int start = pos + (i << shift);
						if (shift == 0)
						{
							value = table[start];
							// Values 0, 1, 6 and 7 stay signed bytes
							if (j > 1 && j != 6 && j != 7)
							{
								value &= 255;
							}
						} else
						{
							// Make a short from the two bytes.
							value = (((table[start]) & 255) << 8);
							value |= ((table[start + 1]) & 0xFF);
						}
						pos = start + ((count - i) << shift);
					}
					values[j] = (short) value;
				}
				result[i].loadFromShorts(values);
			}
		} catch (Exception _ex)
		{
			// Any read or index failure makes the whole decode return null.
			result = null;
		}
		return result;
	}

	public static Image createImage(byte[] wrapped, int offset, int bufWrapW)
	{
		ResourceLoader.noOp();
		// Decodes bufWrapW bytes of encoded image data starting at offset.
		Image result = Image.createImage(wrapped, offset, bufWrapW);
		ResourceLoader.noOp();
		return result;
	}

	public static Image getImage(int resId)
	{
		return loadImage(resId, null);
	}

	public static Image loadImage(int resId, byte[] table)
	{
		Object imageWindow = null;
		return cache.getImage(resId, table);
	}

	public static void swapChunk(byte[] table, int fromIdx, byte[] args)
	{
		if (args != null)
		{
			DataInputStream stream = openInputStream(table, fromIdx,
					table.length - fromIdx);
			try
			{
				// On a match, offset is relative to fromIdx and points just past the chunk's
				// length and type. Each byte there is exchanged with args, so a second call with
				// the same args restores the table.
				if (ResourceLoader.findChunkLength(stream) != -1)
				{
					for (int i = 0, index = fromIdx + offset; i < args.length; i++)
					{
						byte swap = table[index];
						table[index++] = args[i];
						args[i] = swap;
					}
					return;
				}
			} catch (Exception _ex)
			{
			}
		}
	}

	public static byte[] loadBytes(int resId)
	{
		return readChunk(resId, openStream(resId));
	}

	private static byte[] readChunk(int resId, DataInputStream inputStream)
	{
		byte[] result = null;
		try
		{
			int length = ResourceLoader.findChunkLength(inputStream);
			if (length >= 0)
			{
				// The extra four bytes also take the CRC that follows the chunk data.
				result = new byte[length + 4];
				inputStream.readFully(result);
			}
		} catch (Exception _ex)
		{
		}
		return result;
	}

	private static int findChunkLength(DataInputStream inputStream)
			throws IOException
	{
		// Skip the PNG signature
		inputStream.skipBytes(8);
		// offset counts the bytes consumed from the stream start.
		offset = 8;

		int length = -1;
		do
		{
			// A stream that ends before either chunk makes readInt throw, and callers catch that.
			int ln = inputStream.readInt();
			int idn = inputStream.readInt();
			offset += 8;
			if (1347179589 == idn)
			{ // PLTE
				length = ln;
				return length;
			} else if (1229278788 == idn)
			{ // IEND
				break;
			} else
			{
				// Skipping the data plus its four-byte CRC lands on the next chunk's length.
				inputStream.skipBytes(ln + 4);
				offset += ln + 4;
			}
		} while (true);
		return length;
	}

	public static byte[] readBytes(int resId)
	{
		return cache.readChunk(resId);
	}

	public static int readSize(int target)
	{
		return cache.selectChunk(target);
	}

	public static DataInputStream openStream(int resId)
	{
		DataInputStream result = cache.openChunkStream(resId);
		// Marks the stream start, with a read limit of zero, where marking is supported.
		if (result.markSupported())
			result.mark(0);
		return result;
	}

	public static byte readFlags(int resId)
	{
		return cache.getChunkFlag(resId);
	}

	public static int readOffset(int resId)
	{
		return cache.getChunkSize(resId);
	}

	public static void clearCache()
	{
		cache.resetState();
	}

	public static DataInputStream openInputStream(byte[] table, int fromIdx, int args)
	{
		return new DataInputStream(new ByteArrayInputStream(table, fromIdx,
				args));
	}

	public static TextTable openReader(int resId)
	{
		DataInputStream inputStream = openStream(resId);
		// The TextTable gets the chunk size that the cache reports for this resource.
		int packedSize = readOffset(resId);
		return new TextTable(inputStream, packedSize);
	}

	public static void noOp()
	{
	}
}
