package com.huawei.it.ilearning.android.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Unpacks zip archives into a folder, using the Apache Ant zip classes.
 */
public class Zipper {
	/*unrar命令完整说明：
	RAR <command> -<switch 1> -<switch N> <archive> <files...>
	<@listfiles...> <path_to_extract\>解开rar命令格式
	UnRAR <command> -<switch 1> -<switch N> <archive> <files...>
	<@listfiles...> <path_to_extract\>*/
	private static String unrarCmd = "C:\\Program Files\\WinRAR\\UnRar x ";
	
	/** 解压 zip格式文件
	 * 
	 * @param file zip文件
	 * @param path 解压到的路径
	 * @param unzipType 解压Zip时 是1 还是2 解压 
	 * 
	 * @param unzipType 1代表无需创见新的文件夹
	 * 2代表需要创见新的文件夹
	 */
	public static boolean unfile(String file, String path,int unzipType) {
		return unfile(file, path, unzipType, false);
	}
	
	/** 解压 zip格式文件
	 * 
	 * @param file zip文件
	 * @param path 解压到的路径
	 * @param unzipType 解压Zip时 是1 还是2 解压 
	 * @param isNoNameZipFile 是无名zip吗
	 * 
	 * @param unzipType 1代表无需创见新的文件夹
	 * 2代表需要创见新的文件夹
	 */
	public static boolean unfile(String file, String path,int unzipType, boolean isNoNameZipFile) {
		return unfile(file, path, unzipType, isNoNameZipFile, false);
	}
	
	/** 解压 zip格式文件
	 * @param file zip文件
	 * @param path 解压到的路径
	 * @param isNoNameZipFile 是无名zip吗
	 * @param isDeleteBadZip 错误zip文件时，是否删除
	 */
	@SuppressWarnings("rawtypes")
	public static boolean unfile(String file, String path,int unzipType, boolean isNoNameZipFile,boolean isDeleteBadZip) {
		File fl = null;
		ZipFile zipFile = null;
		Exception exception = null;
		String outPath ="";
		String name = "";
		boolean isSuccess = false ;
		boolean entryFailed = false;
		try {	
			fl = new File(file);
			name = fl.getName();
			
			if(unzipType == 1){
				// Type 1 writes entries straight into path. Any other value adds a subfolder named
				// after the archive.
				outPath = path + File.separator;
			}else{
				// Drops the last four characters of the name, e.g. "course.zip" becomes "course".
				// A name shorter than four characters throws, which is caught below and gives
				// false.
				outPath = path + File.separator + name.substring(0, name.length() - 4) + File.separator;
			}

			File f1 = new File(outPath);
			f1.mkdirs();
			// Takes the last three characters of the path. Archives without a "zip" ending are
			// only unpacked when isNoNameZipFile is set. Otherwise the method returns false
			// without an exception, so isDeleteBadZip deletes nothing.
			String fileend = file.substring(file.length()-3);
			//zip压缩文件
			if(fileend == "zip" || fileend.equals("zip")||isNoNameZipFile ){
				zipFile = new ZipFile(file);
				byte[] buffer = new byte[1024];
				int length = 0;
				Enumeration enumeration = zipFile.getEntries();

				while(enumeration.hasMoreElements()) {
					ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
					if (zipEntry.isDirectory()) {
						continue;
					} else {
						FileOutputStream fo = null;
						DataInputStream dis = null;
						try {
							dis = new DataInputStream(zipFile.getInputStream(zipEntry));
							String fileName = zipEntry.getName();
							File outFile = new File(outPath + fileName);
							// Canonical paths resolve "..", so an entry like "../x" that lands
							// outside the target folder is logged and skipped. The remaining
							// entries still extract.
							if (!isInsideDir(f1, outFile)) {
								LogUtil.e("zip entry outside target folder: " + fileName);
								continue;
							}
							int index = fileName.lastIndexOf("/");
							String currentOutPath = outPath;
							// Entries at the archive root need no parent folder. Nested entries
							// get theirs created before the file is opened.
							if(index > 0){
								currentOutPath = currentOutPath +fileName.substring(0, index) + File.separator;
								File  newFile = new File(currentOutPath);
								newFile.mkdirs();
							}
							fo = new FileOutputStream(outFile);
							while((length = dis.read(buffer,0,1024)) > 0){
								fo.write(buffer,0,length);
							}
						} catch (Exception e) {
							entryFailed = true;
							LogUtil.e(e.getMessage());
						}finally{
							if(dis != null){
								try {
									dis.close();
								} catch (Exception ex) {
									LogUtil.e(ex.getMessage());
								}	
							}
							if(fo != null){
								try {
									fo.close();
								} catch (Exception ex) {
									LogUtil.e(ex.getMessage());
								}
							}  
						}
					}
				}
				// True once every entry has been visited and none of them failed to be written.
				// Entries skipped for leaving the target folder do not count as failures.
				isSuccess = !entryFailed;
			}
		} catch (Exception ex) {
			exception = ex;
		}
		if(zipFile != null){
			try {
				zipFile.close();
			} catch (IOException ex) {
				LogUtil.e(ex.getMessage());
			}
		}
		if(exception!=null){
			// The archive is deleted only when opening or setup threw, not for per-entry failures.
			if(isDeleteBadZip){
				PublicUtil.deleteFileAndDir(new File(file));
			}
			LogUtil.e(exception.getMessage()+"");
		}
		return isSuccess;
	}

	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String dest = target.getCanonicalPath();
		// Appending the separator stops "/out" from matching a sibling like "/outside".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return dest.startsWith(prefix);
	}

	public static void main(String[] args)  {
		unfile("D:\\tools\\JsonViewerPackage.zip", "D:\\testzip",1);	
	}
}
