/*
 * Packs and unpacks length-prefixed binary messages. The static builders collect each field as a
 * byte array (strings in GBK, integers as four big-endian bytes) and total the field sizes plus
 * four bytes per prefix. The constructor then writes a type word, that length word and the
 * prefixed fields into Data. The parse methods first check Type and return null or -1 on mismatch.
 * They then walk Data from offset 0, reading a four-byte length before each field and checking it
 * with fieldInBounds.
 */
package jxl.LocalLocateCore.protocol;

import android.net.wifi.ScanResult;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe :A class is a communication protocol, which contains data package type,
 * data length field and data fields.<br/>
 * It can be used to do marshalling and demarshalling job.
 */
public class LDataPackage
{
	public static final int BuildInfor = 0x08820001;
	
	public static final int MyLoc = 0x08830004;
	
	public static final int UploadLoc = 0x30014;
	
	public static final int ScanOK = 0x88800000;

	public static final int LoadFingerPrintDB = 0x88820002;

	public static final int SaveConfig = 0x88800001;

	public static final int SetUploadLocConfig = 0x88820008;

	public static final int WiFiNavi = 0x88820006;

	public static final int InertialNavi = 0x88820007;

	public static final int StopNavigate = 0x88820005;

	public static final int Navigating = 0x88820004;

	public static final int StartNavigate = 0x88820003;
	
	/**
	 * The status codes and the database load codes reuse the same small negative values, so 0 and
	 * -1 mean different things depending on which reply is read.
	 */
	public static final int STATUS_SUCC=0;

	public static final int STATUS_ERR=-1;
	
	public static final int STATUS_INFO_ERR=-3;
	
	public static final int STATUS_WIFI_OFF=-4;
	
	public static final int STATUS_NO_DATABASE=-5;
	
	public static final int DATABASE_LOAD_SUCC=0;

	public static final int DATABASE_LOAD_ERR=-1;
	
	public static final int DATABASE_ALREADY_HAS=-2;
	
	public int Type;

	public int Length;

	public byte[] Data;

	public LDataPackage()
	{
		Type = -1;
		Length = 0;
		Data = null;
	}

	public LDataPackage(int type,List<byte[]> content,int length)
	{
		Type = type;
		Length = length;
		// The eight extra bytes hold the type and length words ahead of the fields. Two fields of
		// 3 and 5 bytes give length 16 and a 24-byte array.
		Data = new byte[Length + 8];
		int copyed = 0;
		System.arraycopy(int2bytes(type),0,Data,copyed,4);
		copyed += 4;
		System.arraycopy(int2bytes(length),0,Data,copyed,4);
		copyed += 4;
		for (byte[] b:content)
		{
			// Copying stops at the first field whose prefix and bytes would pass the end of Data.
			// With the builders' totals, every field fits.
			if (copyed + 4 + b.length > Length + 8)
			{
				break;
			}
			System.arraycopy(int2bytes(b.length),0,Data,copyed,4);
			copyed += 4;
			System.arraycopy(b,0,Data,copyed,b.length);
			copyed += b.length;
		}
	}
	
	
	/**
	 * Reads big-endian. Bytes 00 00 01 02 give 258. Near the end of the array the loop stops
	 * early, so fewer than four bytes are combined.
	 */
	public static int bytes2int(byte[] bytes,int idx)
	{
		int ret = 0;
		for (int i = 0;i < 4;i++)
		{
			if  (idx + i >= bytes.length)
			{
				break;
			}
			ret <<= 8;
			ret |= (bytes[idx + i]&0xff);
		}
		return ret;
	}

	private static boolean fieldInBounds(byte[] bytes,int idx,int len)
	{
		// Comparing len with bytes.length - idx avoids the overflow that idx + len could hit. A
		// negative length, from a prefix with its top bit set, is rejected.
		return bytes != null && idx >= 0 && len >= 0
		  && idx <= bytes.length && len <= bytes.length - idx;
	}

	/**
	 * The lowest byte goes to index 3, so 258 becomes 00 00 01 02, which bytes2int reads back.
	 */
	public static byte[] int2bytes(int value)
	{
		byte[] res = new byte[4];
		for (int i = 3;i >= 0;i--)
		{
			res[i] = (byte) ((value >> (3 - i)*8)&0xff);
		}
		return res;
	}

	public static LDataPackage getBuildInforDataPackage(RadioInfo radioinfo)
	  throws UnsupportedEncodingException
	{
		List<byte[]> content = new ArrayList<byte[]>();
		// The access point count comes first, then BSSID, signal level and SSID for each scan
		// result in list order.
		content.add(int2bytes(radioinfo.AccessPoints.size()));
		for (ScanResult s:radioinfo.AccessPoints)
		{
			content.add(s.BSSID.getBytes("GBK"));
			content.add(int2bytes(s.level));
			content.add(s.SSID.getBytes("GBK"));
		}

		// Each field adds its own size plus its four-byte prefix.
		int bytenum = 0;
		for (byte[] b:content)
		{
			bytenum += b.length + 4;
		}
		LDataPackage datapackage = new LDataPackage(BuildInfor,content,bytenum);
		return datapackage;
	}

	public BuildingInfo parseBuildInfor() throws UnsupportedEncodingException
	{
		if (Type != BuildInfor)
		{
			return null;
		}
		
		int idx = 0;
		
		// Status field length
		int len = bytes2int(Data,idx);
		idx += 4;
		if (!fieldInBounds(Data,idx,len))
		{
			return null;
		}
		// Status
		int status = bytes2int(Data,idx);
		idx += len;
		
		// Building name
		len = bytes2int(Data,idx);
		idx += 4;
		if (!fieldInBounds(Data,idx,len))
		{
			return null;
		}
		String buildingname = new String(Data,idx,len,"GBK");
		idx += len;
		
		BuildingInfo info = new BuildingInfo(status,buildingname);
		return info;
	}
	
		public static LDataPackage getMyLocDataPackage(RadioInfo radioinfo,String deviceId,String building)
	  throws UnsupportedEncodingException
	{
		List<byte[]> content = new ArrayList<byte[]>();
		// Spaces become underscores in the device and build strings, but not in the building name.
		content.add(deviceId.replace(" ", "_").getBytes("GBK"));
		content.add(android.os.Build.MODEL.replace(" ", "_").getBytes("GBK"));
		content.add(android.os.Build.VERSION.SDK.replace(" ", "_").getBytes("GBK"));
		content.add(android.os.Build.VERSION.RELEASE.replace(" ", "_").getBytes("GBK"));
		
		content.add(building.getBytes("GBK"));
				
		content.add(int2bytes(radioinfo.AccessPoints.size()));
		
		for (ScanResult s:radioinfo.AccessPoints)
		{
			content.add(s.BSSID.getBytes("GBK"));
			content.add(int2bytes(s.level));
			content.add(s.SSID.getBytes("GBK"));
		}

		int bytenum = 0;
		for (byte[] b:content)
		{
			bytenum += b.length + 4;
		}
		LDataPackage datapackage = new LDataPackage(MyLoc,content,bytenum);
		return datapackage;
	}


	public LocationPoint parseMyLoc() throws UnsupportedEncodingException
	{
		if(this.Type!=MyLoc)
			return null;
		
		int idx = 0;
		
		// Floor
		int len = bytes2int(Data,idx);
		idx += 4;
		if (!fieldInBounds(Data,idx,len))
			return null;
		String floor = new String(Data,idx,len,"GBK");
		idx += len;
		// Xcor
		len = bytes2int(Data,idx);
		idx += 4;
		if (!fieldInBounds(Data,idx,len))
			return null;
		String xString = new String(Data,idx,len,"GBK");
		idx += len;
		// Ycor
		len = bytes2int(Data,idx);
		idx += 4;
		if (!fieldInBounds(Data,idx,len))
			return null;
		String yString = new String(Data,idx,len,"GBK");
		idx += len;
		
		// A coordinate field that is not numeric text makes parseDouble throw
		// NumberFormatException, which this method does not catch.
		double xDouble = Double.parseDouble(xString);
		double yDouble = Double.parseDouble(yString);
		LocationPoint loc = new LocationPoint(floor,xDouble,yDouble);
		
		return loc;
	}

	public static LDataPackage uploadLocPackage(String deviceId,String building,LocationPoint loc)
	  throws UnsupportedEncodingException
	{
		List<byte[]> content = new ArrayList<byte[]>();
		
		content.add(deviceId.replace(" ", "_").getBytes("GBK"));
		content.add(android.os.Build.MODEL.replace(" ", "_").getBytes("GBK"));
		content.add(android.os.Build.VERSION.SDK.replace(" ", "_").getBytes("GBK"));
		content.add(android.os.Build.VERSION.RELEASE.replace(" ", "_").getBytes("GBK"));
		
		content.add(building.getBytes("GBK"));
		
		content.add(loc.Floor.getBytes("GBK"));
		// Coordinates are sent as Java's decimal text for a double, so 12.5 becomes "12.5".
		content.add((loc.Xcor+"").getBytes("GBK"));
		content.add((loc.Ycor+"").getBytes("GBK"));
		int bytenum = 0;
		for (byte[] b:content)
		{
			bytenum += b.length + 4;
		}
		LDataPackage datapackage = new LDataPackage(UploadLoc,content,bytenum);
		return datapackage;
	}
	
	public int parseUploadLocResp() throws UnsupportedEncodingException
	{
		// The wrong-type result -1 is the same value as STATUS_ERR.
		if(this.Type!=UploadLoc)
			return -1;
		
		int idx = 0;
		
		@SuppressWarnings("unused")
		int len = bytes2int(Data,idx);
		idx += 4;
		
		int status = bytes2int(Data,idx);
			
		return status;
	}
	

}
