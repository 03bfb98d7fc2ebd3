/*
 * Manages the on-disk cache of indoor map and Wi-Fi radio data for a city and building, all under
 * the app path in "mht_bl/mapdata" and "mht_bl/location". checkVersion sends the locally stored
 * version strings to the server. download then fetches the map zip and radio zip from the returned
 * URLs and unpacks them through downloadZip and loadZip. It then moves style files into a shared
 * style folder and writes the new version files only for the parts that succeeded. The version
 * files, the mid-to-indoorId JSON index and radiometa.json are plain UTF-8 text files read back
 * whole with a char-by-char reader.
 */
package com.huawei.indoordata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.common.CommonUtil;
import com.huawei.common.HttpUtils;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.support.DownloadProgress;
import com.huawei.support.IndoorIdObject;
import com.huawei.support.IndoorIdResp;
import com.huawei.support.Mxy;
import com.huawei.support.VersionRequest;
import com.huawei.support.VersionResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stateless helper; every method is static and works only through paths derived from the app path,
 * city id and indoor id.
 */
public class IndoorHelper {

    

    
    /**
     * 获取地图目录
     * 
     * @param cityid
     * @param indoorid
     * @return
     */
    public static String getMapPath(Context mContext,String cityid, String indoorid) {
        // The directory is created only when indoorid is non-blank, so a blank id yields the
        // city-level path without creating an empty trailing folder.
        String root=CommonUtil.getAppPath(mContext);
        String path = root + File.separator + "mht_bl"+ File.separator + "mapdata" + File.separator +cityid +File.separator+ indoorid ;
        File pFile = new File(path);
        if (!pFile.exists() && !CommonUtil.isBlank(indoorid)) {
            pFile.mkdirs();
        }
        return path;
    }
    
    public static String getCityPath(Context mContext,String cityid) {
        // Unlike getMapPath, the city directory is always created, since the BuildingIdInfo.json
        // index is stored directly inside it.
        String root=CommonUtil.getAppPath(mContext);
        String path = root + File.separator + "mht_bl"+ File.separator + "mapdata" + File.separator +cityid;
        File pFile = new File(path);
        if (!pFile.exists()) {
            pFile.mkdirs();
        }
        return path;
    }
    
    public static boolean isMapExist(Context mContext,String cityid, String indoorid){
    	// Presence of index.dat is taken as proof that the map data was unpacked. Calling this can
    	// create the empty map directory as a side effect of getMapPath.
    	String path = getMapPath(mContext,cityid,indoorid);
    	String dataFile = path+File.separator+ "index.dat";
        File dFile = new File(dataFile);
        return dFile.exists();
    }

    public static VersionResponse checkVersion(Context context,String cityid, String mid,String indoorid,String wifiversion,String dataversion) {
        // Builds the request from the shared user info plus the locally stored map and radio
        // versions, so the server can compare them with its own.
        VersionRequest req = new VersionRequest();
        req.key = "YOUR_APP_KEY";
        req.mid = mid;
        req.mac = CommonUtil.userinfo.mac;
        req.username = CommonUtil.userinfo.username;
        req.device = CommonUtil.userinfo.device;
        req.appVersion = CommonUtil.userinfo.appVersion;
        req.dpi = CommonUtil.userinfo.dpi;
        try {
            // A blank or non-numeric indoorid is sent as -1. For example, "12a" throws in parseInt
            // and falls to the catch.
            if (!CommonUtil.isBlank(indoorid)) {
                req.indoorId = Integer.parseInt(indoorid);
            }else{
                req.indoorId=-1;
            }
        } catch (Exception e) {
            req.indoorId=-1;
            e.printStackTrace();
        }
        // Both version reads return "" when no version file exists yet, which is how a first
        // download is requested.
        req.mapver = getMapVersion(context,cityid, indoorid);
        req.wifiver = getRaidoVersion(context,cityid, indoorid);
        req.fmtGeoVer=dataversion;
        req.fmtWifiVer=wifiversion;
        VersionResponse resp = HttpUtils.checkMapVersion(req);

        return resp;
    }

    /**
     * 获取地理数据版本
     * 
     * @param cityid
     * @param indoorid
     * @return
     */
    public static String getMapVersion(Context mContext,String cityid, String indoorid) {
        // Reads map.version from the building's map directory; returns "" if the file is absent.
        String path = getMapPath(mContext,cityid, indoorid);
        String versionFile = path+File.separator+ "map.version";
        return readVersionFile(versionFile);
    }

    public static String readVersionFile(String versionFile) {
        // A missing file yields "" rather than null, so callers can pass the result straight to
        // isBlank checks or JSON parsing.
        File pFile = new File(versionFile);
        if (!pFile.exists()) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer();
            FileInputStream fis =null;
            InputStreamReader isr=null;
            try {
                 fis = new FileInputStream(pFile);
                 isr = new InputStreamReader(fis, "UTF-8");
                int ch = 0;
                while (true) {
                    // Reads one UTF-8 char at a time until -1. Any read error is silently
                    // swallowed, so the text read up to that point is returned.
                    ch = isr.read();
                    if (ch > -1) {
                        buffer.append((char) ch);
                    } else {
                        break;
                    }
                }
            } catch (Exception e1) {
            } finally{
           	 if (fis != null) {
		            try {
		           	 fis.close();
		            } catch (IOException e) {
		           	 e.printStackTrace();
		            }
		           		
		           	}
           	 if (isr != null) {
	            try {
	           	 isr.close();
	            } catch (IOException e) {
	           	 e.printStackTrace();
	            }
	           		
	           	}
            	
            }
            return buffer.toString();
        }
    }

    public static void writeMapVersion(Context mContext,String cityid, String indoorid, String version) {
        // Overwrites map.version with the given string; download calls this only after the map zip
        // was unpacked and the style files were copied.
        String path = getMapPath(mContext,cityid, indoorid);
        String fileName = path+File.separator+ "map.version";
        writeVersion(version, fileName);
    }
    
    
    /**
     * 根据IndoorMapId获取数据app版本id
     * @param cityid
     * @param mid
     * @return
     */
    public static String getIndoorIdByMid(Context mContext,String cityid, String mid) {
        // BuildingIdInfo.json holds a JSON IndoorIdResp whose indoorids list pairs each mid with
        // an indoorId.
        String file = getCityPath(mContext,cityid) + File.separator + "BuildingIdInfo.json";
        File pFile = new File(file);
        if (!pFile.exists()) {
            try {
                // Creating the empty index file here means a later read returns "" instead of
                // failing, and the result stays null.
                pFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String IndoorId=null;
        String json = readVersionFile(file);//文件不存在，返回空字符串
        if(!CommonUtil.isBlank(json)){
            IndoorIdResp resp=new IndoorIdResp();
            resp = CommonUtil.g.fromJson(json, IndoorIdResp.class);
            if(resp!=null && resp.indoorids!=null){
                // Linear scan that stops at the first entry whose mid matches. The indoorId is
                // returned as a string, for example 57 becomes "57", or null when nothing matches.
                for(int i=0;i<resp.indoorids.size();i++){
                    IndoorIdObject indoor=resp.indoorids.get(i);
                    if(indoor.mid.equals(mid)){
                        IndoorId=indoor.indoorId+"";
                        break;
                    }
                }
            }
        }
        return IndoorId;
    }
    
    /**
     * 写入一个IndoorMapId对应的app版本id
     * @param cityid
     * @param midandindoorid
     */
    public static void writeMidByIndoorId(Context mContext,String cityid,IndoorIdObject midandindoorid){
        String file = getCityPath(mContext,cityid) + File.separator + "BuildingIdInfo.json";
        File pFile = new File(file);
        if (!pFile.exists()) {
            try {
                pFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String json = readVersionFile(file);  //文件不存在，返回空字符串
        IndoorIdResp resp=new IndoorIdResp();
        // An empty or new file parses to null, so a fresh IndoorIdResp with an empty list is
        // substituted before the merge.
        resp=CommonUtil.g.fromJson(json, IndoorIdResp.class);
        if(resp==null){
            resp=new IndoorIdResp();
        }
        if(resp.indoorids==null){
            resp.indoorids=new ArrayList<IndoorIdObject>();
        }
        Boolean isExist=false;
        // Upsert by either key: an entry with the same indoorId gets the new mid, and an entry
        // with the same mid gets the new indoorId. The loop does not break, so every matching
        // entry is updated, and the pair is appended only when neither key matched.
        for(int i=0;i<resp.indoorids.size();i++){
            IndoorIdObject indoor=resp.indoorids.get(i);
            if(indoor.indoorId==midandindoorid.indoorId){
                indoor.mid=midandindoorid.mid;
                isExist=true;
            }
            if(indoor.mid.equals(midandindoorid.mid)){
                indoor.indoorId=midandindoorid.indoorId;
                isExist=true;
            }
        }
        if(!isExist){
            resp.indoorids.add(midandindoorid);
        }
        // The whole index is serialized again and replaces the file contents.
        writeVersion(CommonUtil.g.toJson(resp), file);
    }
    
    public static boolean download(Context mContext,Handler handler, VersionResponse resp, String cityid, String indoorid) {
    	
        // A flag stays true when its URL is blank, so a part with nothing to download does not
        // fail the overall result.
        boolean mapFlag = true;
        boolean wifiFlag = true;
        DownloadProgress progress = new DownloadProgress();
        progress.curprogress = 0;
        progress.totalLength = 0;

        if (!CommonUtil.isBlank(resp.mapurl)) {
            // totalLength is the sum of the sizes of the parts actually being downloaded, so one
            // progress bar spans both zips. For example, a geoSize of 3,000,000 and a wifiSize of
            // 1,000,000 make the bar reach 75% when the map zip is done.
            progress.totalLength += resp.geoSize;
        }
        if (!CommonUtil.isBlank(resp.wifiurl)) {
            progress.totalLength += resp.wifiSize;
        }
        if (!CommonUtil.isBlank(resp.mapurl)) {
            String mappath = getMapPath(mContext,cityid, indoorid);
            mapFlag = downloadZip(handler, progress, resp.mapurl, mappath);
        }
        if (!CommonUtil.isBlank(resp.wifiurl)) {
            String radiopath = getRadioPath(mContext,cityid, indoorid);
            int index=radiopath.lastIndexOf("/radio");
            // radio data is unpacked into the parent of the "radio" directory
            wifiFlag = downloadZip(handler, progress, resp.wifiurl, radiopath.substring(0,index));
        }

        // Version files are written only after the style copy succeeds, and each only for a part
        // that was requested and succeeded. A failed part keeps its old version and is therefore
        // offered again by the next checkVersion.
        if (copyStyleFile(mContext,cityid,indoorid)) {
            if (!CommonUtil.isBlank(resp.mapurl) && mapFlag) {
             writeMapVersion(mContext,cityid, indoorid, resp.mapver);
            }
            if (!CommonUtil.isBlank(resp.wifiurl) && wifiFlag) {
                writeRadioVersion(mContext,cityid, indoorid, resp.wifiver);
            }
            if (mapFlag && wifiFlag) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

        
        
    	
	public static Boolean copyStyleFile(Context mContext,String cityid, String indoorid) {
		// Scans only the top level of the building's map directory; if it cannot be listed (for
		// example, it does not exist), the whole step reports failure.
		String filepath=IndoorHelper.getMapPath(mContext,cityid, indoorid);
	    File file = new File(filepath);
	    File[] fileList = file.listFiles();
	    if (fileList == null) {
	        return false;
	    } else {
	        for (int i = 0; i < fileList.length; i++) {
	            File f = fileList[i];
	            // 样式文件复制到公共style目录
	            if (f.isFile() && f.getPath().contains(".style.dat")) {
	                String oldpath = f.getPath();
	                String filename=f.getName();
	                String root=CommonUtil.getAppPath(mContext);
	                String newpath = root + File.separator + "mht_bl"+ File.separator + "mapdata" + File.separator +"style" + File.separator  + filename ;
	                // copyFile deletes the source afterwards, so style files are moved out of the
	                // building directory into the shared mapdata/style folder. The first failed
	                // copy aborts the remaining ones.
	                if(!copyFile(oldpath, newpath)){
	                    return false;
	                }
	            }
	        }
	    }
	    return true;
		
		
	}
	/**
	 * Copies oldPath to newPath in 1444-byte chunks, replacing any existing target. If oldPath
	 * does not exist, nothing is copied and the method still returns true.
	 */
	public static Boolean copyFile(String oldPath, String newPath) {
	    InputStream inStream = null;
	    FileOutputStream fs = null;
	    File oldFile = null;
	    File newFile=null;
	    try {
	        oldFile = new File(oldPath);
	        if (oldFile.exists()) { // 文件存在时
	            newFile=new File(newPath);
	            if(newFile.exists()){
	                newFile.delete();
	            }
	            newFile.createNewFile();
	            inStream = new FileInputStream(oldPath); // 读入原文件
	            fs = new FileOutputStream(newPath);
	            byte[] buffer = new byte[1444];
	            int byteread = 0;// 读取的字节数
	            while ((byteread = inStream.read(buffer)) != -1) {
	                fs.write(buffer, 0, byteread);
	            }
	            return true;
	        }
	    } catch (Exception e) {
	        return false;
	    } finally {
	        // The finally block deletes oldFile whether the copy succeeded or threw, which makes
	        // this a move rather than a copy.
	        if (fs != null) {
	            try {
	                fs.close();
	            } catch (IOException ex) {
	                Log.e("TestFiel:", "Error on fs.close() file" + ex );
	            }
	        }
	        try {
	        	if(null != inStream) {
	        		inStream.close();
	        	}
				oldFile.delete();
			} catch (IOException e) {
				Log.e("TestFiel:", "Error on inStream.close() file" + e );
			}
	    }
	    return true;
	}
	    /**
	     * 递归 删除文件或文件夹
	     * @param file
	     */
	 public static void RecursionDeleteFile(File file){
	        // Depth-first delete: a directory is removed only after its children, because
	        // File.delete fails on a non-empty directory. A path that is neither a file nor a
	        // directory is left alone.
	        if(file.isFile()){
	            if(file.delete()){
	                CommonUtil.log("delete file:"+file.getName());
	            }
	            return;
	        }
	        if(file.isDirectory()){
	            File[] childFile = file.listFiles();
	            if(childFile == null || childFile.length == 0){
	                if(file.delete()){
	                    CommonUtil.log("delete file:"+file.getName());
	                }
	                return;
	            }
	            for(File f : childFile){
	                RecursionDeleteFile(f);
	            }
	            if(file.delete()){
	                CommonUtil.log("delete file:"+file.getName());
	            }
	            return;
	        }
	    }

    /**
     * 获取wifi数据存放的目录
     * 
     * @param cityid
     * @param indoorid
     * @return
     */
    public static String getRadioPath(Context mContext,String cityid, String indoorid) {
        // Radio data lives under "location" rather than "mapdata", in a "radio" subfolder. As in
        // getMapPath, the folder is created only for a non-blank indoorid.
        String root = CommonUtil.getAppPath(mContext);
        String path = root + File.separator + "mht_bl"+ File.separator + "location" + File.separator +cityid+ File.separator+indoorid+ File.separator+ "radio" ;
        File pFile = new File(path);
        if (!pFile.exists() && !CommonUtil.isBlank(indoorid)) {
            pFile.mkdirs();
        }
        return path;
    }
    public static String getRaidoVersion(Context mContext,String cityid, String indoorid) {
        // Returns the contents of radio.version, or "" when no radio data has been installed.
        String path = getRadioPath(mContext,cityid, indoorid);
        String versionFile = path + File.separator + "radio.version";
        return readVersionFile(versionFile);
    }

    /**
     * 判断wifi指纹数据是否存在
     * 
     * @param cityid
     * @param indoorid
     * @return
     */
    public static boolean isRadioExist(Context mContext,String cityid, String indoorid) {
        // list1.pkg is the file whose presence marks the radio fingerprint data as installed.
        String path = getRadioPath(mContext,cityid, indoorid);
        String dataFile = path + File.separator + "list1.pkg";
        File dFile = new File(dataFile);
        return dFile.exists();
    }

    public static void writeRadioVersion(Context mContext,String cityid, String indoorid, String version) {
        // Overwrites radio.version; called from download only after a successful radio unpack and
        // style copy.
        String path = getRadioPath(mContext,cityid, indoorid);
        String fileName = path + File.separator + "radio.version";
        writeVersion(version, fileName);
    }

    

    /**
     * Streams the URL into a file named "temp" inside path, unzips it into path, then deletes the
     * temp file. Returns true on success and false on any network, I/O or unzip error. The shared
     * progress object accumulates across calls, so the second zip continues from where the first
     * left off.
     */
    public static boolean downloadZip(Handler handler, DownloadProgress progress, String _urlStr, String path) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileinputStream = null;
        File file1=null;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            URL url = new URL(_urlStr);
            URLConnection con = url.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(60000);
            // Requesting "identity" encoding keeps the server from compressing the body, so the
            // bytes counted match the sizes used for totalLength.
            con.setRequestProperty("Accept-Encoding", "identity");
            inputStream = con.getInputStream();

            int count = 0;
            byte buffer[] = new byte[1024 * 1024];
            String filename = "temp";
            file1 = new File(path + File.separator + filename);
            file1.createNewFile();
            fileOutputStream = new FileOutputStream(file1);
            while ((count = (inputStream.read(buffer))) > 0) {

                fileOutputStream.write(buffer, 0, count);
                progress.curprogress += count;
                // The percentage is computed from the running total of both downloads. For
                // example, 500,000 bytes of a 2,000,000 total gives arg1 = 25, posted with what =
                // 4.
                int c = (int) (Math.round((double) (progress.curprogress * 100 / progress.totalLength)));
                Message msg = handler.obtainMessage();
                msg.arg1 = c;
                msg.what = 4;
                handler.sendMessage(msg);
            }
            try {
                fileinputStream = new FileInputStream(file1);
				// loadZip wraps its failures in RuntimeException, which the IOException catch here
				// does not catch. The inner finally still deletes the temp file, and the outer
				// catch then returns false.
				loadZip(fileinputStream,path);
            } catch (IOException e) {
				e.printStackTrace();
			}finally{
            	if(fileinputStream!=null){
                    try {
                        fileinputStream.close();
                    } catch (IOException ex) {
                        Log.e("TestFiel:", "Error on fileinputStream.close() file" + ex );
                    }
                }
                if(inputStream!=null){
                    try {  
                        inputStream.close();
                    } catch (IOException ex) {
                        Log.e("TestFiel:", "Error on fileinputStream.close() file" + ex );
                    }
                }
                if(file1!=null){
                    file1.delete();
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Log.e("TestFiel:", "Error on fileOutputStream.close() file" + ex );
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    Log.e("TestFiel:", "Error on fileOutputStream.close() file" + ex );
                }
            }
        }
        return false;
    }


	/**
	 * Extracts every entry of the zip stream under path, creating directory entries with mkdir and
	 * writing file entries through a 1 MB buffer. Any failure is rethrown as a RuntimeException.
	 */
	public static void loadZip(InputStream inputStream, String path){
		ZipInputStream zipInputStream = null;
		FileOutputStream fileOutputStream = null;
		File tmp = new File(path);
		if(!tmp.exists()){
			tmp.mkdirs();
		}
		try {
			zipInputStream = new ZipInputStream(inputStream);  
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			byte buffer[] = new byte[1024 * 1024];
	        while (zipEntry != null) {  
	             if (!zipEntry.isDirectory()) {  
	            	 File tmp1 = new File(path, zipEntry.getName()); 	            	 
	            	 // Entries whose resolved path falls outside path are rejected. For example, a
	            	 // name of "../x" resolves above path and aborts the extraction.
	            	 if (!tmp1.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) {
	            		 throw new IOException("Invalid zip entry: " + zipEntry.getName());
	            	 }
	            	 // createNewFile needs the parent folder to exist already, either path itself
	            	 // or a directory entry that appeared earlier in the archive, because mkdir
	            	 // creates only one level.
	            	 tmp1.createNewFile();
	            	 fileOutputStream = new FileOutputStream(tmp1);
	            	 int count = 0;
	            	 while((count = (zipInputStream.read(buffer))) > 0){
	            		 fileOutputStream.write(buffer, 0, count);
	            	 }
	            	 fileOutputStream.close();
	            	 fileOutputStream = null;
	             } else {  
	            	 File tmp1 = new File(path, zipEntry.getName()); 
	            	 tmp1.mkdir(); 
	             }
	             zipEntry = zipInputStream.getNextEntry();
	        }
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException ex) {
					Log.e("TestFiel:", "Error on fileOutputStream.close() file" + ex );
				}
			}
			if(zipInputStream != null){
				try {  
					zipInputStream.close();
				} catch (IOException ex) {
					Log.e("TestFiel:", "Error on fileOutputStream.close() file" + ex );
				}
			}
		}
	}
    
    
    public static void writeVersion(String version, String versionFile) {
        FileOutputStream fs = null;
        try {
            File pFile = new File(versionFile);
            if (!pFile.exists()) {
                pFile.createNewFile();
            }
            // Opens with append set to false so the old version string is fully replaced rather
            // than extended. The text is written as UTF-8 to match readVersionFile.
            fs = new FileOutputStream(pFile, false);
            fs.write(version.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 根据楼层编号获取楼层名称
     * 
     * @param floorNum
     * @return
     */
    public static String getFloorNameByNum(int floorNum) {
        // Negative numbers are basement levels and others are above ground. For example, -2 gives
        // "B2", 3 gives "F3" and 0 gives "F0".
        if (floorNum < 0) {
            return "B" + Math.abs(floorNum);
        } else {
            return "F" + floorNum;
        }
    }
    
    public static Mxy readJsonXy(Context mContext,String cityid, String indoorid) {
        String root = CommonUtil.getAppPath(mContext);
        // radiometa.json sits in the building's location folder, beside the radio directory rather
        // than inside it.
        String path = root + File.separator + "mht_bl"+ File.separator + "location" + File.separator +cityid+ File.separator+indoorid+ File.separator+ "radiometa.json" ;
        File pFile = new File(path);
        if (!pFile.exists()) {
            // Returns null when the metadata file is missing, but an empty Mxy when the file
            // exists and is blank, so callers can tell the two cases apart.
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            FileInputStream fis =null;
            InputStreamReader isr=null;
            try {
                 fis = new FileInputStream(pFile);
                 isr = new InputStreamReader(fis, "UTF-8");
                int ch = 0;
                while (true) {
                    // The same char-by-char UTF-8 read as readVersionFile; read errors are
                    // swallowed and whatever was read is then parsed.
                    ch = isr.read();
                    if (ch > -1) {
                        buffer.append((char) ch);
                    } else {
                        break;
                    }
                }
            } catch (Exception e1) {
            } finally{
           	 if (fis != null) {
		            try {
		           	 fis.close();
		            } catch (IOException e) {
		           	 e.printStackTrace();
		            }
		           		
		           	}
           	 if (isr != null) {
	            try {
	           	 isr.close();
	            } catch (IOException e) {
	           	 e.printStackTrace();
	            }
	           		
	           	}
            	
            }
            String result=buffer.toString();
            Mxy mxy=new Mxy();
            if(!CommonUtil.isBlank(result)){
                mxy = CommonUtil.g.fromJson(buffer.toString(), Mxy.class);
            }
            return mxy;
        }
        
        
        
    }


}
