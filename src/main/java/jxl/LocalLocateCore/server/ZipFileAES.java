package jxl.LocalLocateCore.server;

import de.idyl.winzipaes.AesZipFileDecrypter;
import de.idyl.winzipaes.impl.AESDecrypter;
import de.idyl.winzipaes.impl.AESDecrypterBC;
import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.DataFormatException;

import org.apache.commons.io.FileUtils;

public class ZipFileAES
{
	/**
	 * Extracts every entry into outputDirectory using zipKey. Errors are printed and stop the
	 * remaining entries, but the method returns normally, so callers cannot tell it failed.
	 */
	static public void unzip(String zipFileName, String outputDirectory, String zipKey)
	{
		File outputDir = new File(outputDirectory);
		if( ! outputDir.exists() ) outputDir.mkdirs();
		AESDecrypter aesDecrypter = new AESDecrypterBC();
		AesZipFileDecrypter zipFile = null;
		try
		{
			zipFile = new AesZipFileDecrypter(new File(zipFileName), aesDecrypter);
			// Static field, so this charset applies to every decrypter in the process.
			AesZipFileDecrypter.charset = "GBK";

			String basePath = new File(outputDirectory, "").getCanonicalPath();
			List<ExtZipEntry> entryList = zipFile.getEntryList();
			for (ExtZipEntry extZipEntry : entryList)
			{
				String tmpFullName = extZipEntry.getName().replace('\\', '/');
				// Directory part with its trailing separator: a/b/c.txt gives a/b/, and a bare
				// name gives an empty string, i.e. the output directory.
				String tmpPureName = tmpFullName.substring(0, tmpFullName.lastIndexOf(File.separator)+1);
				File tmpDir = new File(outputDirectory, tmpPureName);
				File tmpFile = new File(outputDirectory + File.separator + tmpFullName);
				// Entries whose canonical path leaves the output directory, such as ../x, are
				// skipped.
				if (!isWithin(basePath, tmpDir) || !isWithin(basePath, tmpFile))
					continue;
				if (!tmpDir.exists())
					FileUtils.forceMkdir(tmpDir);
				zipFile.extractEntry(extZipEntry, tmpFile, zipKey);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DataFormatException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipFile != null)
					zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isWithin(String basePath, File file) throws IOException
	{
		String filePath = file.getCanonicalPath();
		// Appending the separator stops /out2 from matching the base /out.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
