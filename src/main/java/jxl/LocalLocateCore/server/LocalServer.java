/*
 * Turns a user's Wi-Fi fingerprint into an indoor position with a floor, using data packages that
 * are unzipped from a data folder into a temporary folder. loadData must run first: it fills the
 * MAC-to-id map and the building-wide sampling list, which locate uses to decide the floor. locate
 * then reads that floor's block index, picks up to five blocks nearest the last point, keeps their
 * fingerprints cached (refreshing them partly on background threads) and matches the user
 * fingerprint against them. A table of unzip states is shared between threads, so each package is
 * unzipped once and other readers poll until it is done. Every unzip path is built from the folder
 * given to setUnzipDataDir.
 */
package jxl.LocalLocateCore.server;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class LocalServer 
{
	/**
	 * LocalServer算法库
	 */
	private Acore acore = new Acore();
	/**
	 * [String MACAddr]--[Integer MacId]
	 */
	public HashMap<String, Integer> macIdHashMap = null;
	/**
	 * 当前的楼层信息,方便进行加载相应楼层的Block.Index信息
	 */
	private String curBlockIndexFloor = null;
	/**
	 * 上一次的Fingerprint数据,方便切换新的Block时,进行剔除过远的邻居Block数据
	 */
	private LinkedList<LinkedList<FingerInfo>> fingerPrintListList = null;
	/**
	 * 所有的Sampling点的集合数据
	 * (curBlockFingerprintListList)
	 */
	private LinkedList<LinkedList<FingerInfo>> samplingListList = null;
	/**
	 * 当前楼层的Block的Index信息(* * *)
	 * curBlockList.name
	 */
	private LinkedList<Block> blockIndexList = null;
	/**
	 * 当前楼层的Block的信息列表(* * *)
	 * curBlockListCore
	 */
	private LinkedList<Block> fingerprintBlocksList = null;
	/**
	 * 当前判定的楼层
	 */
	private String curFloor = null;
	/**
	 * 经过平滑后的楼层
	 */
	private String curFloor_jff = null;
	/**
	 * 最近几次判定的楼层
	 */
	private String[] tmpFloor_jff = new String[5];
	/**
	 * 压缩包的解压缩状态情况
	 */
	private Hashtable<String, Integer> pkgUnzipHt = new Hashtable<String, Integer>();
	/**
	 * 压缩文件尚未解压完毕
	 */
	private final int pkgUnzip_isBegin = 0;
	/**
	 * 压缩文件已经解压完毕
	 */
	private final int pkgUnzip_isOver = 1;
	
	/**
	 * DataServer数据资源（压缩包）所在的路径
	 */
	private String DataFolderPath_b = null;
	/**
	 * DataServer Mac数据资源的名称
	 */
	private final String macListFileName = "list1";
	/**
	 * DataServer Sampling数据资源的名称
	 */
	private final String samplingFileName = "list3";
	/**
	 * DataServer文件夹的压缩包后缀
	 */
	private final String pkgSuffix = ".pkg";
	/**
	 * DataServer文件夹的压缩包解压缩后缀
	 */
	private final String datSuffix = ".dat";
	/**
	 * 是否使能调试模式
	 */
	private boolean isDebug = false;
	/**
	 * 压缩包的解压缩到的目标文件夹
	 */
	private String UnzipDataFolderPath_b = null;
	/**
	 * 前一次采样点
	 */
	private PointDouble previousPoint = null;
	/**
	 * 最大加载入的Block个数
	 */
	private final int maxLoadBlockCount = 5;
	/**
	 * 与已加载Block最少需要匹配的个数
	 */
	private final int minMatchBlockCount = 2;
	/**
	 * Sends the ids of the currently loaded blocks as a broadcast after every locate call; it is
	 * built in the constructor from the same context.
	 */
	NeighborBlockIdBroadcast brcMsg = null;

	/**
	 * 注册用户算法服务下对应的上下文Activity
	 */
	private Context context = null;
	
	/**
	 * 新的服务。
	 */
	public LocalServer(Context ctx)
	{
		context = ctx;
		brcMsg = new NeighborBlockIdBroadcast(ctx);
	}
	
	/**
	 * Deletes everything under the unzip folder, including the per-floor subfolders made by
	 * loadBlockIndex and readOneBlockFromFile.
	 */
	public void onDestory()
	{
		// 在断开连接时清空之前解压的文件
		DeleteFile.DeleteFolder(UnzipDataFolderPath_b);
	}
	
	/**
	 * 设置解压缩临时文件赢得路径
	 * @param dataDir
	 */
	public void setUnzipDataDir(String dataDir)
	{
		// loadData and onDestory delete this whole folder, so it must hold nothing but unpacked
		// package files.
		UnzipDataFolderPath_b = dataDir + "/tmp";
	}
	
	/**
	 * 整个LocalServer的开启运行。
	 * 1.load Mac设备的Id列表信息
	 * 2.load Sampling集合的信息
	 * @param dataFolderPath_b LocalServer的运行算法所需要的最基本的数据目录。包括mac列表和sampling集合。
	 * @return
	 */
	public boolean loadData(String dataFolderPath_b)
	{
		// 在输入DataFolder时清空之前解压的文件
		DeleteFile.DeleteFolder(UnzipDataFolderPath_b);
		// Clearing the state table forces every floor's block packages to be unzipped again,
		// matching the folder deletion just above.
		pkgUnzipHt.clear();
		DataFolderPath_b = dataFolderPath_b;

		// step1:load MacList
		LogW("(1) MacList 载入前...");
		// Both loads run even if this one fails; the sampling load does not depend on the MAC map.
		boolean loadMacListSucceed = loadMacList();
		LogW("(1) MacList 载入后!!!");
		
		// step2:load SamplingFile
		LogW("(2) Sampling 载入前...");
		boolean loadSamplingSucceed = loadSamplingFile();
		LogW("(2) Sampling 载入后!!!");

		// True only if both succeed, e.g. a missing list3.pkg gives false even when the MAC list
		// loaded.
		return loadMacListSucceed && loadSamplingSucceed;
	}
	
	/**
	 * Always returns null; the building is taken from the user fingerprint instead.
	 */
	public String getBuilding(FingerInfo userFingerInfo){
		return null;
	}
	
	/**
	 * 一次实时的带有楼层判定功能的立即算法。
	 * 进来的是userFingerInfo,出去的是一个点。
	 * @param userFingerInfo
	 * @return
	 */
	public synchronized PointDouble locate(FingerInfo userFingerInfo) 
	{
		// step1:judgeFloor
		// curFloor为该点定位值楼层，可作为对应floor匹配楼层
		if (curFloor == null || curFloor.length() == 0)
		{	
			//阻塞式调用
			curFloor = judgeFloor(userFingerInfo);
		}
		else
		{
			//非阻塞式调用
			judgeFloor_Runnable(userFingerInfo);
		}
		
		// step2: judge whether the floor != null
		if (curFloor == null || curFloor.length() == 0)
		{
			// The first call with no floor blocks on judgeFloor; later calls start judgeFloor on a
			// thread that needs this object's lock, so it runs only after locate returns and this
			// fix uses the floor from the previous run.
			return null;
		}

		// step3:searchBlockIndex
		if (!curFloor.equals(curBlockIndexFloor))
		{
			// init fingerPrintList
			if (fingerprintBlocksList == null)
			{
				// On a floor change both caches are emptied so blocks of the old floor are never
				// matched; curBlockIndexFloor is set only when loadBlockIndex succeeds, so a
				// failed index load is retried on the next call.
				fingerprintBlocksList = new LinkedList<Block>();
			}
			else
			{
				fingerprintBlocksList.clear();
			}
			if (fingerPrintListList == null)
			{
				fingerPrintListList = new LinkedList<LinkedList<FingerInfo>>();
			}
			else
			{
				fingerPrintListList.clear();
			}
			loadBlockIndex();
		}
		// Uses previousPoint from the last judgeFloor run, not the point of the current fix.
		Block[] neighborBlocks = judgeNeighborBlocks(previousPoint);

		// step4:search BlockCore (fingerprintFile)
		loadNeighborBlocksFingerPrint(neighborBlocks);
		
		//当前加载的block，通过广播发送出去。
		String logString = "";
		// Ids are joined with a trailing space, e.g. blocks 3 and 7 give "3 7 ".
		for(Block b : fingerprintBlocksList)
		{
			logString += b.Id + " ";
		}
		Log.w("Time", logString);
		brcMsg.sendBroadcast(logString);
		
		// step5:locate pos
		return locateAlgorithm_GJ(userFingerInfo, fingerPrintListList);
	}
	
	// 加载MAC地址
	private boolean loadMacList()
	{
		// Returns false only when the package or the unpacked file is missing; a read error is
		// printed and still returns true.
		boolean loadMacListSucceed = true;
		
		// 压缩包所在路径
		String pkgFile_mac = DataFolderPath_b + "/" + macListFileName + pkgSuffix;
		// 解压缩后的目标路径
		String datFile_mac = UnzipDataFolderPath_b + "/" + macListFileName + datSuffix;

		//mac.pkg文件
		File fileMacPkg = new File(pkgFile_mac);

		if (!(fileMacPkg.isFile() && fileMacPkg.exists())) 
		{
			loadMacListSucceed = false;

			return loadMacListSucceed;
		} 
		else 
		{
			// 对zip文件进行解压
			pkgUnzipHt.put(macListFileName, pkgUnzip_isBegin);
			// The state is set to begun before and finished after the unzip, so other readers of
			// pkgUnzipHt can tell an unpack in progress.
			ZipFileAES.unzip(pkgFile_mac, UnzipDataFolderPath_b, acore.XXX);
			pkgUnzipHt.put(macListFileName, pkgUnzip_isOver);
			
			// A fresh map replaces the old one even if the unpacked file then turns out to be
			// missing.
			macIdHashMap = new HashMap<String, Integer>();

			File fileMac = new File(datFile_mac);
			FileInputStream fileInputStream = null;
			if (fileMac.isFile() && fileMac.exists())
			// 判断文件是否存在
			{
				try 
				{
					fileInputStream = new FileInputStream(fileMac);
					DataInputStream dataIn = new DataInputStream(fileInputStream);
					BufferedReader br = new BufferedReader(new InputStreamReader(dataIn, "GBK"));
							// 规定读取后包含类型
					String line = null;

					while (true) 
					{
						line = br.readLine();
						if (line == null)
						{
							break;
						}
						// Each line is "id<TAB>mac"; field 0 becomes the value and field 1 the
						// key, so a MAC listed twice keeps the id from its last line.
						String[] fields = line.split("\t");
						macIdHashMap.put(fields[1], Integer.parseInt(fields[0]));
					}
					br.close();
					dataIn.close();
					fileInputStream.close();
				} 
				catch (Exception exception) 
				{
					exception.printStackTrace();
				}
				finally
				{
					closeQuietly(fileInputStream);
				}

				// 删除解压后的文件
				DeleteFile.deleteFile(datFile_mac);
			} 
			else 
			{
				LogW("macList文件夹打开失败");
				loadMacListSucceed = false;
				return loadMacListSucceed;
			}
		}
		return loadMacListSucceed;
	}
	
	// 加载加载库文件
	private boolean loadSamplingFile()
	{
		boolean loadFloorFileSucceed = true;
		String pkgFile_floor = DataFolderPath_b + "/" + samplingFileName + pkgSuffix;
		String datFile_floor = UnzipDataFolderPath_b + "/" + samplingFileName + datSuffix;
		LinkedList<FingerInfo> samplingList = null;
		File fileFloorPkg = new File(pkgFile_floor);
			
		// 压缩包存在
		if (fileFloorPkg.isFile() && fileFloorPkg.exists())
		{
			// 对zip文件进行解压
			pkgUnzipHt.put(samplingFileName, pkgUnzip_isBegin);
			ZipFileAES.unzip(pkgFile_floor, UnzipDataFolderPath_b, acore.XXX);
			pkgUnzipHt.put(samplingFileName, pkgUnzip_isOver);

			// All sampling points go into one inner list, held as the single element of
			// samplingListList so locateAlgorithm_GJ can take it like the per-block lists.
			samplingListList = new LinkedList<LinkedList<FingerInfo>>();
			samplingList = new LinkedList<FingerInfo>();				
					
			File fileFinger = new File(datFile_floor);
			FileInputStream fileInputStream = null;
			if (fileFinger.isFile() && fileFinger.exists())
			{
				// 判断文件是否存在
				try 
				{
					// Ids are 1-based line numbers; field 0 of the line is not read.
					int id = 1;
					fileInputStream = new FileInputStream(fileFinger);
					DataInputStream dataIn = new DataInputStream(fileInputStream);
					BufferedReader br = new BufferedReader(new InputStreamReader(dataIn, "GBK"));// 规定读取后包含类型

					String line = null;
					while (true) 
					{
						line = br.readLine();
						if (line == null)
						{
							break;
						}
						FingerInfo tmpFingerInfo = new FingerInfo();

						// Field 1 is the building, 2 the floor, 3 and 4 the coordinates, 5 the AP
						// count, then MacId and Rssi pairs, e.g. trailing "5<TAB>-70" stores 5 →
						// -70.
						String[] fields = line.split("\t");
						tmpFingerInfo.Id = id++;
						tmpFingerInfo.Building = fields[1];
						tmpFingerInfo.Floor = fields[2];
						tmpFingerInfo.Xcor = Double.parseDouble(fields[3]);
						tmpFingerInfo.Ycor = Double.parseDouble(fields[4]);
						tmpFingerInfo.ApNo = Integer.parseInt(fields[5]);

						// 其余字段依次为 MacId 与 Rssi 成对出现
						for (int j = 6; j < fields.length; )
						{
							tmpFingerInfo.WifiHashMap.put(Integer.parseInt(fields[j++]), Integer.parseInt(fields[j++]));
						}
						samplingList.add(tmpFingerInfo);
					}
					// The list is added only after the whole file is read, so on any parse error
					// samplingListList stays empty and the method returns false.
					samplingListList.add(samplingList);
					br.close();
					dataIn.close();
					fileInputStream.close();
				} 
				catch (Exception exception) 
				{
					exception.printStackTrace();
					loadFloorFileSucceed = false;
				}
				finally
				{
					closeQuietly(fileInputStream);
				}

				// 删除解压后的文件
				DeleteFile.deleteFile(datFile_floor);
			} 
			else 
			{
				loadFloorFileSucceed = false;
				return loadFloorFileSucceed;
			}
		} 
		else 
		{
			loadFloorFileSucceed = false;
			return loadFloorFileSucceed;
		}
		return loadFloorFileSucceed;
	}
	
	private void judgeFloor_Runnable(final FingerInfo userFingerInfo)
	{
		// The thread takes the LocalServer lock before judging, so it never overlaps a locate call
		// or a synchronized cache update.
		Runnable judgeFloorRnb = new Runnable() 
		{
			public void run() 
			{
				synchronized (LocalServer.this)
				{
					curFloor = judgeFloor(userFingerInfo);
				}
			}
		};
		new Thread(judgeFloorRnb).start();
	}

	// JudgeFloor-Level, 1楼，2楼，3楼，4楼，5楼，6楼;
	private String judgeFloor(FingerInfo userFingerInfo) 
	{
		// Searches every sampling point of the building, so the floor is judged independently of
		// the cached blocks.
		PointDouble selectedPoint = locateAlgorithm_GJ(userFingerInfo, samplingListList);
		//previous赋新值为locateAlgorithm得到的点
		previousPoint = selectedPoint;
		String selectedFloor = selectedPoint.Floor;

		// Smooths the floor over the last five results: the first valid floor fills all five slots
		// and is adopted at once; later floors shift in from the end and curFloor_jff changes only
		// when all five agree, e.g. after a run of floor 2, five readings of floor 3 in a row are
		// needed to switch.
		if (selectedFloor != null) {
			if (tmpFloor_jff[0] == null) {
				for (int i = 0; i < tmpFloor_jff.length; i += 1) {
					tmpFloor_jff[i] = selectedFloor;
				}
				curFloor_jff = selectedFloor;
			} else {
				for (int i = 0; i < tmpFloor_jff.length - 1; i += 1) {
					tmpFloor_jff[i] = tmpFloor_jff[i + 1];
				}
				tmpFloor_jff[tmpFloor_jff.length - 1] = selectedFloor;

				// 判断楼层是否有改变
				boolean allAreSame = true;
				for (int i = 1; i < tmpFloor_jff.length; i += 1) {
					if (!tmpFloor_jff[0].equals(tmpFloor_jff[i])) {
						allAreSame = false;
						break;
					}
				}
				if (allAreSame == true) {
					curFloor_jff = tmpFloor_jff[0];
				}
			}
			selectedFloor = curFloor_jff;
		} else {
			// A result with no floor leaves the window untouched and returns the last smoothed
			// floor, which is null before any valid floor.
			selectedFloor = curFloor_jff;
		}

		return selectedFloor;
	}
	
	// 加载 定位文件
	private boolean loadBlockIndex()
	{
		// Returns false when the package or unpacked file is missing or a line fails to parse; the
		// index list has already been cleared in each case.
		boolean loadBlockStatic = true;
		FileInputStream fileInputStream = null;

		if (blockIndexList != null)
		{
			blockIndexList.clear();
		}
		else
		{
			blockIndexList = new LinkedList<Block>(); 
		}

		// Block.Index
		String pkgFile_block = DataFolderPath_b + "/" + curFloor + "/" + "block" + pkgSuffix;
		// Unpacked files go into a per-floor subfolder, so block files of different floors with
		// the same name do not collide.
		String datFile_block = UnzipDataFolderPath_b + "/" + curFloor + "/" + "block" + datSuffix;

		// The folder is created first because the unzip writes into it.
		String datFolder_f =  UnzipDataFolderPath_b + "/" + curFloor;
		File destDir = new File(datFolder_f);
		if  (!destDir .exists()){
			destDir.mkdirs();
		}
		// The key combines floor and file name, e.g. floor "3" gives "3_block".
		String pkgKey = curFloor + "_" + "block";
		// Three cases: no entry means this thread unzips; begun means another thread is unzipping,
		// so this one polls every 100 ms until it is finished; finished means the unpacked file is
		// reused.
		if (pkgUnzipHt.get(pkgKey) == null)
		{
			LogW(pkgKey + "还未解压缩");
			File blockPkgFile = new File(pkgFile_block);
			if (!(blockPkgFile.isFile() && blockPkgFile.exists()))
			{
				loadBlockStatic = false;
				
				return loadBlockStatic;
			}
			else
			{
				// 对zip文件进行解压
				pkgUnzipHt.put(pkgKey, pkgUnzip_isBegin);
				ZipFileAES.unzip(pkgFile_block, datFolder_f, acore.XXX);
				pkgUnzipHt.put(pkgKey, pkgUnzip_isOver);
			}
		}
		else if (pkgUnzipHt.get(pkgKey) == pkgUnzip_isBegin)
		{
			LogW(pkgKey + "正在解压缩");
			// 等待其他线程解压完毕
			while (pkgUnzipHt.get(pkgKey) != pkgUnzip_isOver)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			LogW(pkgKey + "已有解压缩后文件");
		}
		
		File blockFile = new File(datFile_block);
		if (blockFile.isFile() && blockFile.exists())
		// 判断文件是否存在
		{
			try 
			{
				fileInputStream = new FileInputStream(blockFile);
				DataInputStream dataIn = new DataInputStream(fileInputStream);
				BufferedReader br = new BufferedReader(new InputStreamReader(dataIn, "GBK"));// 规定读取后包含类型

				String line = null;
				while (true) 
				{
					line = br.readLine();
					if (line == null)
						break;
					Block tmpBlock = new Block();
					// Each line is "id<TAB>centreX<TAB>centreY".
					String[] fields = line.split("\t");

					tmpBlock.Id = Integer.parseInt(fields[0]);
					tmpBlock.MidX = Double.parseDouble(fields[1]);
					tmpBlock.MidY = Double.parseDouble(fields[2]);
					blockIndexList.add(tmpBlock);
				}
				br.close();
				dataIn.close();
				fileInputStream.close();
				
			} catch (Exception exception) {
				exception.printStackTrace();
				loadBlockStatic = false;
				return loadBlockStatic;
			} finally {
				closeQuietly(fileInputStream);
			}
			
			// Set only after the full index is read, so locate reloads the index on its next call
			// if this read failed.
			curBlockIndexFloor = curFloor;
		} 
		else 
		{
			loadBlockStatic = false;
			return loadBlockStatic;
		}
		return loadBlockStatic;
	}

	// determine Neighbor Blocks 返回应该选择的block数组。
	private Block[] judgeNeighborBlocks(PointDouble previousPoint) 
	{
		// 邻居block的计算
		// 最多读入5个白名单block
		// 如果block的个数少于5个，那就根据数据库中的block来。
		int blockNo = maxLoadBlockCount;
		// With fewer than five blocks on the floor, all of them are chosen; an empty index gives
		// an empty array.
		if (blockIndexList.size() < maxLoadBlockCount)
		{
			blockNo = blockIndexList.size();
		}

		double tmpDis = 0;
		int max_index = 0;

		// Slots start at Double.MAX_VALUE, so the first blocks always fill the empty slots.
		Block[] neighborBlocks = new Block[blockNo];
		double[] neighborBlocksDis = new double[blockNo];

		for (int i = 0; i < blockNo; i++) 
		{
			neighborBlocks[i] = new Block();
			neighborBlocksDis[i] = Double.MAX_VALUE;
		}

		for (int indexBlocks = 0; indexBlocks < blockIndexList.size(); indexBlocks++) 
		{
			// Squared distance is enough because only the order of distances matters.
			tmpDis = Math.pow(previousPoint.Xcor - blockIndexList.get(indexBlocks).MidX, 2) 
					+ Math.pow(previousPoint.Ycor - blockIndexList.get(indexBlocks).MidY, 2);
			// 找出当前候选中距离最大的位置
			max_index = 0;
			for (int neighborBlocks_index = 1; neighborBlocks_index < blockNo; neighborBlocks_index++) 
			{
				if (neighborBlocksDis[max_index] < neighborBlocksDis[neighborBlocks_index]) 
				{
					max_index = neighborBlocks_index;
				}
			}
			// Keeps the closest blocks by replacing the current farthest slot, e.g. slots at 1, 4,
			// 9, 16 and 25 with a new block at 10 replace the 25.
			if (neighborBlocksDis[max_index] > tmpDis) 
			{
				neighborBlocks[max_index] = blockIndexList.get(indexBlocks);
				neighborBlocksDis[max_index] = tmpDis;
			}
		}
		return neighborBlocks;
	}

	// select Of NeighborBlocks 加载邻居block的数据内容，在join的基础上。
	private boolean loadNeighborBlocksFingerPrint(Block[] neighborBlocks) 
	{
		// 邻居Example点的计算
		// 进入的是最多5个白名单block
		if (fingerPrintListList == null || fingerPrintListList.size() == 0)
		{
			// 如果是第一次加载就加载指定block
			// 非run的方式
			for (int readNeighborBlocks_i = 0; readNeighborBlocks_i < neighborBlocks.length;readNeighborBlocks_i++) 
			{
				// First load reads each chosen block synchronously; a block that fails to read is
				// skipped.
				readOneBlockFromFile(neighborBlocks[readNeighborBlocks_i]);
			}
		} 
		else if (fingerPrintListList.size() > maxLoadBlockCount - 1) 
		{
			// Once five or more lists are cached, the cached block farthest from previousPoint is
			// dropped.
			double maxDis = Double.MIN_VALUE;
			double tmpDis = 0;
			int maxId = -1;
			for (int readNeighborBlocks_fingerprint_j = 0; readNeighborBlocks_fingerprint_j < fingerprintBlocksList.size(); readNeighborBlocks_fingerprint_j += 1) 
			{
				tmpDis = Math.pow(fingerprintBlocksList
						.get(readNeighborBlocks_fingerprint_j).MidX
						- previousPoint.Xcor, 2) + Math.pow(fingerprintBlocksList
						.get(readNeighborBlocks_fingerprint_j).MidY
						- previousPoint.Ycor, 2);
				if (tmpDis > maxDis) 
				{
					maxDis = tmpDis;
					maxId = readNeighborBlocks_fingerprint_j;
				}
			}

			// Both lists are removed at the same index, which keeps each block paired with its
			// fingerprint list.
			fingerprintBlocksList.remove(maxId);
			fingerPrintListList.remove(maxId);

			Block nearestCadidateBlock = null;
			double nearestCadidateBlockDis = Double.MAX_VALUE;
			int count_1 = 0;
			// flags marks the neighbor blocks still cached; among the others the one nearest
			// previousPoint becomes the next block to load.
			int flags[] = new int[neighborBlocks.length];
			for (int readNeighborBlocks_j = 0; readNeighborBlocks_j < neighborBlocks.length; readNeighborBlocks_j += 1)
			{
				for (int readNeighborBlocks_fingerprint_i = 0; readNeighborBlocks_fingerprint_i < fingerprintBlocksList.size(); readNeighborBlocks_fingerprint_i += 1)
				{
					if (neighborBlocks[readNeighborBlocks_j].Id == fingerprintBlocksList.get(readNeighborBlocks_fingerprint_i).Id) 
					{
						flags[readNeighborBlocks_j] = 1;
						count_1 += 1;
						break;
					}
				}
				if (flags[readNeighborBlocks_j] != 1) 
				{
					tmpDis = Math.pow(neighborBlocks[readNeighborBlocks_j].MidX - previousPoint.Xcor, 2) 
						+ Math.pow(neighborBlocks[readNeighborBlocks_j].MidY - previousPoint.Ycor, 2);
					if (tmpDis < nearestCadidateBlockDis) 
					{
						nearestCadidateBlockDis = tmpDis;
						nearestCadidateBlock = neighborBlocks[readNeighborBlocks_j];
					}
				}
			}
			// If fewer than two neighbor blocks are still cached the user has moved far, so both
			// caches are cleared and the recursive call takes the first-load path, e.g. cached ids
			// 1–4 against neighbors 5–9 give a count of 0.
			if (count_1 < minMatchBlockCount) 
			{
				fingerprintBlocksList.clear();
				fingerPrintListList.clear();
				return loadNeighborBlocksFingerPrint(neighborBlocks);
			}
			// 加载最邻近的一个blck
			if (nearestCadidateBlock != null) 
			{	
				// The new block is read on a background thread, so this fix is matched against the
				// remaining cached blocks only.
				readOneBlockFromFile_Runnable(nearestCadidateBlock);
			}
		}
		// Always true; with one to four cached lists neither branch runs, and the cache grows only
		// as background reads from earlier calls finish.
		return true;
	}
	
	private void readOneBlockFromFile_Runnable(final Block block)
	{
		Runnable readOneBlockFromFileRnb = new Runnable() 
		{
			public void run() 
			{
				// On failure both caches are cleared under the lock, so the next locate reloads
				// all neighbor blocks synchronously.
				if (!readOneBlockFromFile(block))
				{
					synchronized (LocalServer.this)
					{
						fingerprintBlocksList.clear();
						fingerPrintListList.clear();
					}
				}
			}
		};
		new Thread(readOneBlockFromFileRnb).start();
	}
	
	private boolean readOneBlockFromFile(Block block) 
	{
		boolean readOneBlockFromFileStatic = true;
		FileInputStream fileInputStream = null;

		LinkedList<FingerInfo> tmpFingerPrintList = new LinkedList<FingerInfo>();
		// Block packages are named by block id under the floor folder, with state key e.g. "3_17"
		// for block 17 on floor "3".
		String pkgFile_block = DataFolderPath_b + "/" + curFloor + "/" + block.Id + pkgSuffix;
		String datFile_block = UnzipDataFolderPath_b + "/" + curFloor + "/" + block.Id + datSuffix;

		String datFolder_f =  UnzipDataFolderPath_b + "/" + curFloor;
		File destDir = new File(datFolder_f);
		if  (!destDir .exists()){
			destDir.mkdirs();
		}
		String pkgKey = curFloor + "_" + block.Id;
		if (pkgUnzipHt.get(pkgKey) == null)
		{
			LogW(pkgKey + "还未解压缩");
			File blockPkgFile = new File(pkgFile_block);
			if (!(blockPkgFile.isFile() && blockPkgFile.exists()))
			{
				readOneBlockFromFileStatic = false;
				
				return readOneBlockFromFileStatic;
			}
			else
			{
				// 对zip文件进行解压
				pkgUnzipHt.put(pkgKey, pkgUnzip_isBegin);
				ZipFileAES.unzip(pkgFile_block, datFolder_f, acore.XXX);
				pkgUnzipHt.put(pkgKey, pkgUnzip_isOver);
			}
		}
		else if (pkgUnzipHt.get(pkgKey) == pkgUnzip_isBegin)
		{
			LogW(pkgKey + "正在解压缩");
			// 等待其他线程解压完毕
			while (pkgUnzipHt.get(pkgKey) != pkgUnzip_isOver)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			LogW(pkgKey + "已有解压缩后文件");
		}
		
		File blockFile = new File(datFile_block);
		if (blockFile.isFile() && blockFile.exists())
		// 判断文件是否存在
		{
			try 
			{
				fileInputStream = new FileInputStream(blockFile);
				DataInputStream dataIn = new DataInputStream(fileInputStream);
				BufferedReader br = new BufferedReader(new InputStreamReader(dataIn, "GBK"));// 规定读取后包含类型

				int id = 1;
				String line = null;
				while (true) 
				{
					line = br.readLine();
					if (line == null)
					{
						break;
					}
					FingerInfo tmpFingerInfo = new FingerInfo();
					String[] fields = line.split("\t");

					// Ids restart at 1 in each block file.
					tmpFingerInfo.Id = id++;
					tmpFingerInfo.Building = fields[1];
					tmpFingerInfo.Floor = fields[2];
					tmpFingerInfo.Xcor = Double.parseDouble(fields[3]);
					tmpFingerInfo.Ycor = Double.parseDouble(fields[4]);
					tmpFingerInfo.ApNo = Integer.parseInt(fields[5]);
					// 其余字段依次为 MacId 与 Rssi 成对出现
					for (int j = 6; j < fields.length; )
					{
						tmpFingerInfo.WifiHashMap.put(Integer.parseInt(fields[j++]), Integer.parseInt(fields[j++]));
					}
									
					tmpFingerPrintList.add(tmpFingerInfo);
				}
				br.close();
				dataIn.close();
				fileInputStream.close();
			} 
			catch (Exception exception) 
			{
				exception.printStackTrace();
				readOneBlockFromFileStatic = false;
				
				return readOneBlockFromFileStatic;
			}
			finally
			{
				closeQuietly(fileInputStream);
			}
			// The list and the block are appended together under the lock so their indexes stay
			// paired; when called from locate the lock is already held, which Java allows.
			synchronized (this)
			{
				fingerPrintListList.add(tmpFingerPrintList);
				fingerprintBlocksList.add(block);
			}
		} 
		else 
		{
			readOneBlockFromFileStatic = false;
	
			return readOneBlockFromFileStatic;
		}
		return readOneBlockFromFileStatic;
	}
	
	
	private void writeLogToFile(String logInfo)
	{
		try 
		{
			// Appends raw bytes to log_ict.txt at the root of external storage; no line break is
			// added.
			FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/log_ict.txt", true);
			fos.write(logInfo.getBytes());
			fos.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	private PointDouble locateAlgorithm_GJ(FingerInfo userFingerInfo,LinkedList<LinkedList<FingerInfo>> samplingLists) 
	{
		String userBuilding = userFingerInfo.Building;
		// Each candidate slot starts at DEFAULT_NBR_P_VALUE, and updateNeighborP keeps the
		// best-scoring sampling points in these slots.
		PointDouble nbrPoints[] = new PointDouble[acore.DEFAULT_MAX_NBR_NO];
		for (int i = 0; i < acore.DEFAULT_MAX_NBR_NO; i++) 
		{
			nbrPoints[i] = new PointDouble();
			nbrPoints[i].Distance = acore.DEFAULT_NBR_P_VALUE;
		}

		for (int k = 0; k < samplingLists.size(); k++) 
		{
			List<FingerInfo> fingerPrintList = samplingLists.get(k);
			for (int i = 0; i < fingerPrintList.size(); i++) 
			{
				FingerInfo curFingerprint = fingerPrintList.get(i);
				// userBuilding和sampBuilding一致，才来判断
				if (userBuilding.equals(curFingerprint.Building)) 
				{
					Mesc mescValue =	acore.mesc(curFingerprint.WifiHashMap, userFingerInfo.WifiHashMap);
					int sameWifiNo = mescValue.MatchApNo;
					double msecValue = mescValue.Mesc;
					// A point must share more than DEFAULT_MIN_MATCH_APNO access points; the
					// conditions are tried in order and the first match picks the distance
					// formula, while a point matching none is ignored.
					if (sameWifiNo > acore.DEFAULT_MIN_MATCH_APNO) {
						int fingerApNo = curFingerprint.ApNo;
						int userApNo = userFingerInfo.ApNo;
						if (acore.jxlCondition1(sameWifiNo, fingerApNo, userApNo)) {
							if (acore.jxlCondition11(sameWifiNo, fingerApNo,
									userApNo)) {
								double aveRssi = acore.jxlAveDis11(fingerApNo,
										userApNo, msecValue, sameWifiNo);
								acore.updateNeighborP(aveRssi, curFingerprint,
										nbrPoints);
							} else {
								double aveRssi = acore.jxlAveDis12(msecValue,
										sameWifiNo);
								acore.updateNeighborP(aveRssi, curFingerprint,
										nbrPoints);
							}
						} else if (acore.jxlCondition2(sameWifiNo, fingerApNo,
								userApNo)) {
							double aveRssi = acore.jxlAveDis2(msecValue,
									sameWifiNo);
							acore.updateNeighborP(aveRssi, curFingerprint,
									nbrPoints);
						} else if (acore.jxlCondition3(sameWifiNo, fingerApNo,
								userApNo)) {
							double aveRssi = acore.jxlAveDis3(msecValue,
									sameWifiNo);
							acore.updateNeighborP(aveRssi, curFingerprint,
									nbrPoints);
						}
					}
				}
			}
		}
		// The floor is decided from the neighbor slots before their weights are reset for
		// interpolation.
		String reFloor = acore.decideFloor(nbrPoints);
		int num_neghborPoints = acore.resetNbrPointsWeight(nbrPoints);

		// Both coordinates default to DEFAULT_XCOR_ERROR_VALUE and stay so when too few neighbors
		// are found or no sampling point is near enough.
		double reXcor = acore.DEFAULT_XCOR_ERROR_VALUE;
		double reYcor = acore.DEFAULT_XCOR_ERROR_VALUE;

		double locateXcor, locateYcor, min_dis,error;
		// Interpolates only when more than DEFAULT_MIN_MATCH_APNO neighbors remain after the
		// reset.
		if (num_neghborPoints > acore.DEFAULT_MIN_MATCH_APNO) {
			PointDouble locatePoint = acore.Interloc(nbrPoints, num_neghborPoints);
			locateXcor = locatePoint.Xcor;
			locateYcor = locatePoint.Ycor;
			min_dis = acore.DEFAULT_MIN_RSSI_DIS;
			// 将插值结果吸附到最近的采样点
			for (int k = 0; k < samplingLists.size(); k++) 
			{
				List<FingerInfo> fingerPrintList = samplingLists.get(k);
				for (int i = 0; i < fingerPrintList.size(); i++) 
				{
					if (!(userBuilding.equals(fingerPrintList.get(i).Building))) 
					{
						continue;
					}
					error = acore.rssiDistance(locateXcor, locateYcor, fingerPrintList.get(i).Xcor, fingerPrintList.get(i).Ycor);
					// Keeps the sampling point closest to the interpolated position, but only if
					// it is under DEFAULT_MIN_RSSI_DIS.
					if (error < min_dis) 
					{
						min_dis = error;
						reXcor = fingerPrintList.get(i).Xcor;
						reYcor = fingerPrintList.get(i).Ycor;
					}
				}
			}
		}
		
		// The decided floor is returned even when the coordinates hold the error value.
		PointDouble reResultPoint = new PointDouble(reFloor, reXcor, reYcor);
		return reResultPoint;
	}
	
	private void closeQuietly(FileInputStream stream)
	{
		// Also runs after the explicit closes; a second close on a FileInputStream does nothing,
		// so this matters only when reading stopped early.
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * LocalServer内容的日志打印
	 * @param string
	 */
	private void LogW(String string) 
	{
		// isDebug is private and only set at its declaration, so this writes nothing unless that
		// value is changed.
		if (isDebug)
		{
			Log.w("RRR", string);
		}
	}
}
