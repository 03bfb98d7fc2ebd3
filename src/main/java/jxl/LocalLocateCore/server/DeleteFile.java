package jxl.LocalLocateCore.server;

import java.io.File;

/**
 * Deletes the files that LocalServer unzipped.
 */
public class DeleteFile
{
	/**
	 * Deletes a folder with everything in it; a null path or a missing folder is left alone.
	 */
	public static boolean DeleteFolder(String folderPath)
	{
		if (folderPath == null)
		{
			return false;
		}
		File folder = new File(folderPath);
		if (!folder.exists())
		{
			return false;
		}
		File[] children = folder.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				if (child.isDirectory())
				{
					DeleteFolder(child.getAbsolutePath());
				}
				else
				{
					child.delete();
				}
			}
		}
		return folder.delete();
	}

	public static boolean deleteFile(String filePath)
	{
		File file = new File(filePath);
		return file.isFile() && file.delete();
	}
}
