/*
 * Reports whether external storage is mounted, and counts free bytes on the data partition and on
 * external storage as available blocks times block size.
 */
package com.brarevio.lottery.uitl;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils
{

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns number of available bytes on file system
	 */
	public static long getDataAvailableBytes()
	{
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		// blockSize is a long, so the product is computed in long. For example, 1,000,000 blocks
		// of 4096 bytes gives 4,096,000,000 with no int overflow.
		return stat.getAvailableBlocks() * blockSize;
	}

	/**
	 * Returns number of available bytes on SdCard
	 */
	public static long getExternalAvailableBytes()
	{
		// -1 means external storage is not mounted, as distinct from 0 free bytes.
		long size = -1;
		if (isExternalStorageMounted())
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			size = stat.getAvailableBlocks() * blockSize;
		}
		return size;
	}

}
