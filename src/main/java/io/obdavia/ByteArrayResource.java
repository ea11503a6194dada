/*
 * Wraps a non-null byte array as a Glide resource whose size is the array length in bytes; recycle
 * does nothing, so the array is never pooled.
 */
package io.obdavia;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]>
{
	public final byte[] data;

	public ByteArrayResource(byte[] data)
	{
		this.data = Preconditions.checkNotNull(data);
	}

	@Override
	public Class<byte[]> getResourceClass()
	{
		return byte[].class;
	}

	@Override
	public byte[] get()
	{
		return data;
	}

	@Override
	public int getSize()
	{
		return data.length;
	}

	@Override
	public void recycle()
	{
	}
}
