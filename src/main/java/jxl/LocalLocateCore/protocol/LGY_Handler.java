/*
 * Android Handler that answers WiFi-fingerprint positioning requests on a looper thread, replying
 * to each by broadcasting an Intent named by broadcastName with TYPE and STATUS extras. Scans
 * arrive as RadioInfo in msg.obj and building names in the message Bundle; locateByServer averages
 * repeated access points, maps BSSIDs to ids through LocalServer and asks it for a point.
 * Building, location and navigation requests are refused with STATUS -5 while
 * readFingerprintDbSucceed is false, so the load-database message must come first. Navigation
 * steps run on a worker thread, smooth fixes with a Kalman filter and are gated by
 * isLastWiFiNaviOver, which only the start-navigate message or a finished step sets true. Located
 * points can be posted to a server over HTTP at a throttled rate.
 */
package jxl.LocalLocateCore.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

import Jama.Matrix;
import jxl.LocalLocateCore.kalman.LocateKalmanFilter;
import jxl.LocalLocateCore.server.FingerInfo;
import jxl.LocalLocateCore.server.LocalServer;
import jxl.LocalLocateCore.server.PointDouble;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class LGY_Handler extends Handler {

	private static final String TAG = "LGY_Handler";

	// true while no navigation locate is running
	private static volatile boolean isLastWiFiNaviOver = false;

	/**
	 * Context used for every reply broadcast and for the system-service lookups in getDeviceMac.
	 */
	private Context HostService = null;

	/**
	 * Keeps filter state across navigation steps; updateNavigate feeds it and the stop-navigate
	 * message resets it.
	 */
	private LocateKalmanFilter locateKalmanFilter;
	private double deta_t = 1.0;// seconds between two navigation fixes
	/**
	 * Constant-velocity transition for state (x, y, vx, vy): x and y advance by dt times their
	 * velocities, and updateNavigate writes each step's dt into [0][2] and [1][3] before
	 * correcting.
	 */
	private double[][] kalman_A = { { 1, 0, deta_t, 0 }, { 0, 1, 0, deta_t },
			{ 0, 0, 1, 0 }, { 0, 0, 0, 1 } };
	// measured position (x, y)
	private double[][] kalman_z = new double[2][1];
	/**
	 * Filter output; only rows 0 and 1, the smoothed x and y, are read back.
	 */
	private Matrix kalman_correct_matrix = new Matrix(4, 1);
	/**
	 * Wall-clock milliseconds of the previous and current navigation fix; a previous time of zero
	 * marks the first fix after construction or stop.
	 */
	private long locate_t_pre = 0, locate_t_now = 0;

	/**
	 * Holds the fingerprint data, the BSSID-to-id map and the building and point lookups.
	 */
	private LocalServer localServer = null;
	private String broadcastName = "ACT_UPDATE_LOCAL";
	/**
	 * Set only by the load-database message.
	 */
	private boolean readFingerprintDbSucceed = false;

	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;

	/**
	 * Upload switch, threshold and target URL, filled in by the upload-config message.
	 */
	private UploadLocConfig uploadLocConfig = new UploadLocConfig();
	/**
	 * Together with uploadBuilding, this is what uploadLocationResultRunnable sends;
	 * locateByServer sets both just before starting the upload thread.
	 */
	private LocationPoint locationPoint = null;
	/**
	 * Millisecond time of the last started upload; at zero the first located point uploads as soon
	 * as uploading is enabled.
	 */
	private long lastUploadTime = 0;
	private String uploadBuilding;
	// posts the last located point to the position server
	private Runnable uploadLocationResultRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Coordinates and time are sent as strings by appending an empty string.
				JSONObject uploadObject = new JSONObject();
				uploadObject.put("MAC", getDeviceMac());
				uploadObject.put("Build", uploadBuilding);
				uploadObject.put("F", locationPoint.Floor);
				uploadObject.put("X", locationPoint.Xcor + "");
				uploadObject.put("Y", locationPoint.Ycor + "");
				uploadObject.put("T", locationPoint.Time + "");
				String serverURL = uploadLocConfig.ServerURL;
				// Timeouts of 1000 ms to connect and 2000 ms to read bound how long a slow server
				// can hold the upload thread.
				HttpParams httpParameters = new BasicHttpParams();
				// connection timeout
				HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);

				// socket read timeout
				HttpConnectionParams.setSoTimeout(httpParameters, 2000);
				DefaultHttpClient httpclient = new DefaultHttpClient(
						httpParameters);
				HttpPost httppost = new HttpPost(serverURL);
				httppost.setEntity(new StringEntity(uploadObject.toString()));
				LogDebug.w("Upload", "\u5f00\u59cb\u4e0a\u4f20");
				try {
					HttpResponse response = httpclient.execute(httppost);

					// Only an OK status is logged; any other status passes without a message.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						LogDebug.w("Upload", "\u4e0a\u4f20\u6210\u529f\uff01");
					}
				} finally {
					// Shutting the connection manager down in finally releases the client's
					// connections whether the post succeeds, returns another status or throws.
					httpclient.getConnectionManager().shutdown();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// A network failure only logs a warning; the located point was already returned to
				// the caller.
				LogDebug.w("Upload", "\u4e0a\u4f20\u6570\u636e\u5931\u8d25\uff01\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff01");
			}
		}
	};

	/**
	 * Creates the filter and LocalServer up front; no fingerprint data is loaded until a load
	 * message arrives.
	 */
	public LGY_Handler(Looper looper, Context service) {
		super(looper);
		HostService = service;

		locateKalmanFilter = new LocateKalmanFilter();
		localServer = new LocalServer(service);
	}

	public void setUnzipDataDir(String dataDir) {
		localServer.setUnzipDataDir(dataDir);
	}

	public void unBind() {
		localServer.onDestory();
	}

	/**
	 * Each case answers by broadcast rather than a return value, and its checks run in a fixed
	 * order so the first failing one decides the STATUS.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 142737409: // get building
		{
			RadioInfo radioInfo = (RadioInfo) msg.obj;
			// A missing scan answers -4 before the database is even checked.
			if (radioInfo == null) {
				Intent togetBuildInfor = new Intent(broadcastName);
				togetBuildInfor.putExtra("TYPE", 142737409);
				togetBuildInfor.putExtra("STATUS", -4);
				HostService.sendBroadcast(togetBuildInfor);
			} else {
				if (!readFingerprintDbSucceed) {
					// fingerprint database not loaded
					Intent togetBuildInfor = new Intent(broadcastName);
					togetBuildInfor.putExtra("TYPE", 142737409);
					togetBuildInfor.putExtra("STATUS", -5);
					HostService.sendBroadcast(togetBuildInfor);
				} else {
					// Status and name come from getBuildingByServer: 0 with the name when found,
					// -1 with a null name otherwise.
					BuildingInfo buildingInfor = getBuildingByServer(radioInfo);
					Intent togetBuildInfor = new Intent(broadcastName);
					togetBuildInfor.putExtra("TYPE",
							142737409);
					togetBuildInfor.putExtra("STATUS", buildingInfor.Status);
					togetBuildInfor.putExtra("BUILDINGNAME",
							buildingInfor.BuildingName);
					HostService.sendBroadcast(togetBuildInfor);
				}
			}
			break;
		}
		case 142802948: // get location
		{
			LogDebug.w("LGY_Handler", "MyLoc");
			Bundle buildM = msg.getData();
			String buildingM = buildM.getString("BUILDING");

			// Checks run building, then database, then scan, answering -3, -5 and -4 respectively.
			if (buildingM == null) {
				// no building given
				Intent toLoc = new Intent(broadcastName);
				toLoc.putExtra("TYPE", 142802948);
				toLoc.putExtra("STATUS", -3);
				HostService.sendBroadcast(toLoc);
			} else {
				if (!readFingerprintDbSucceed) {
					// fingerprint database not loaded
					Intent toLoc = new Intent(broadcastName);
					toLoc.putExtra("TYPE", 142802948);
					toLoc.putExtra("STATUS", -5);
					HostService.sendBroadcast(toLoc);
				} else {
					RadioInfo radioM = (RadioInfo) msg.obj;
					if (radioM == null) {
						// no scan data given
						Intent toLoc = new Intent(broadcastName);
						toLoc.putExtra("TYPE", 142802948);
						toLoc.putExtra("STATUS", -4);
						HostService.sendBroadcast(toLoc);
					} else {
						LocationPoint myLocation = locateByServer(buildingM,
								radioM);
						Intent toLoc = new Intent(broadcastName);
						toLoc.putExtra("TYPE", 142802948);
						if (myLocation == null) {
							toLoc.putExtra("STATUS", -1);
						} else {
							// Negative coordinates are reported as a failed fix with STATUS -1 and
							// no position extras.
							if (myLocation.Xcor < 0 || myLocation.Ycor < 0) {
								toLoc.putExtra("STATUS", -1);
							} else {
								toLoc.putExtra("STATUS", 0);
								String tmpFloor = myLocation.Floor;
								// A floor containing a parenthesis loses its last three
								// characters; for example "2(1)" has length 4 and becomes "2".
								if (tmpFloor.contains("(")) {
									tmpFloor = tmpFloor.substring(0,
											tmpFloor.length() - 3);
								}
								toLoc.putExtra("FLOOR", tmpFloor);

								toLoc.putExtra("X", myLocation.Xcor);
								toLoc.putExtra("Y", myLocation.Ycor);
							}
						}
						HostService.sendBroadcast(toLoc);
					}
				}
			}
			break;
		}
		case -2004746234:// WiFi navigation step
		{
			LogDebug.w("LGY_Handler", "WiFiNavigating");
			Bundle buildN = msg.getData();
			final String buildingN = buildN.getString("BUILDING");
			if (buildingN == null) {
				// no building given
				Intent toNavi = new Intent(broadcastName);
				// Navigation replies carry a TYPE value different from this message's what, so
				// receivers listen for that value.
				toNavi.putExtra("TYPE", -2004746236);
				toNavi.putExtra("STATUS", -3);
				HostService.sendBroadcast(toNavi);
			} else {
				if (!readFingerprintDbSucceed) {
					// fingerprint database not loaded
					Intent toNavi = new Intent(broadcastName);
					toNavi.putExtra("TYPE", -2004746236);
					toNavi.putExtra("STATUS", -5);
					HostService.sendBroadcast(toNavi);
				} else {
					// A step arriving while the previous one runs, or before any start-navigate
					// message, is dropped with no broadcast.
					if (!isLastWiFiNaviOver) {
						// previous navigation locate still running
					} else {
						final RadioInfo radioN = (RadioInfo) msg.obj;
						if (radioN == null) {
							// no scan data given
							Intent toNavi = new Intent(broadcastName);
							toNavi.putExtra("TYPE",
									-2004746236);
							toNavi.putExtra("STATUS", -4);
							HostService.sendBroadcast(toNavi);
						} else {
							// Locating and filtering run off the looper so a slow lookup does not
							// hold up later messages.
							Thread t = new Thread() {
								public void run() {
									isLastWiFiNaviOver = false;
									LocationPoint locPointN = locateByServer(
											buildingN, radioN);
									locate_t_now = System.currentTimeMillis();
									if (locate_t_pre == 0) {
										deta_t = 1.0; // first fix
									} else {
										// Elapsed seconds between fixes; for example fixes 1500 ms
										// apart give deta_t 1.5, the velocity step used by the
										// transition matrix.
										deta_t = (locate_t_now - locate_t_pre) / 1000.0f;
									}
									locate_t_pre = locate_t_now;

									// Null or negative fixes pass through updateNavigate
									// unfiltered and are reported below as -1.
									LocationPoint wifiNaviLoc = updateNavigate(
											locPointN, deta_t);
									Intent toNavi = new Intent(broadcastName);
									toNavi.putExtra("TYPE",
											-2004746236);
									if (wifiNaviLoc == null) {
										toNavi.putExtra("STATUS", -1);
									} else {
										if (wifiNaviLoc.Xcor < 0
												|| wifiNaviLoc.Ycor < 0) {
											Log.w("RRR", wifiNaviLoc.Xcor + "  "
													+ wifiNaviLoc.Ycor);
											toNavi.putExtra("STATUS", -1);
										} else {

											toNavi.putExtra("STATUS", 0);
											String tmpFloor = wifiNaviLoc.Floor;
											if (tmpFloor.contains("(")) {
												tmpFloor = tmpFloor.substring(0,
														tmpFloor.length() - 3);
											}
											toNavi.putExtra("FLOOR", tmpFloor);

											toNavi.putExtra("X",
													wifiNaviLoc.Xcor);
											toNavi.putExtra("Y",
													wifiNaviLoc.Ycor);
										}
									}
									HostService.sendBroadcast(toNavi);
									// The gate reopens only after the broadcast, so at most one
									// navigation step is in flight.
									isLastWiFiNaviOver = true;
								}
							};
							// Cleared here as well as inside run, so a step handled before the
							// thread begins is already refused.
							isLastWiFiNaviOver = false;
							t.start();
						}
					}
				}
			}
			break;
		}
		case -2004746237: {
			LogDebug.w("LGY_Handler", "StartNavigate");
			// The flag starts false, so no navigation step is processed until this message
			// arrives.
			isLastWiFiNaviOver = true;
			break;
		}
		case -2004746235: {
			LogDebug.w("LGY_Handler", "StopNavigate");
			locateKalmanFilter.resetFilter();
			// Clearing the previous time makes the next step use deta_t 1.0, matching the freshly
			// reset filter.
			locate_t_pre = 0;
			break;
		}
		case -2004746238: {
			// The database loads once; later requests get -2 and leave the loaded data in place.
			if (readFingerprintDbSucceed) {
				// database already loaded
				Intent toReadDb = new Intent(broadcastName);
				toReadDb.putExtra("TYPE",
						-2004746238);
				toReadDb.putExtra("STATUS", -2);
				HostService.sendBroadcast(toReadDb);
			} else {
				final String dataPath_b = (String) msg.obj;
				if (dataPath_b == null) {
					Intent toReadDb = new Intent(broadcastName);
					toReadDb.putExtra("TYPE",
							-2004746238);
					toReadDb.putExtra("STATUS", -3);
					HostService.sendBroadcast(toReadDb);
				} else {
					// loadData runs on the looper thread, so other messages wait until it
					// finishes.
					readFingerprintDbSucceed = localServer
							.loadData(dataPath_b);
					if (readFingerprintDbSucceed) {
						Intent toReadDb = new Intent(broadcastName);
						toReadDb.putExtra("TYPE",
								-2004746238);
						toReadDb.putExtra("STATUS", 0);
						HostService.sendBroadcast(toReadDb);
					} else {
						Intent toReadDb = new Intent(broadcastName);
						toReadDb.putExtra("TYPE",
								-2004746238);
						toReadDb.putExtra("STATUS", -1);
						HostService.sendBroadcast(toReadDb);
					}
				}
			}

			break;
		}
		case -2004746232: {
			LogDebug.w("LGY_Handler", "set UploadLocConfig");
			// Missing Bundle keys fall back to false, 0 and null, which setConfig receives as
			// given.
			boolean needUploadLoc = msg.getData().getBoolean("NEED_UPLOAD_LOC");
			int uploadTimeThreshold = msg.getData().getInt(
					"UPLOAD_TIME_THRESHOLD");
			String ip = msg.getData().getString("IP");
			int port = msg.getData().getInt("PORT");
			uploadLocConfig.setConfig(needUploadLoc, uploadTimeThreshold, ip,
					port);
			break;
		}
		default:
			break;
		}
	}

	/*
	 * Smooths a WiFi fix with the Kalman filter.
	 */
	private LocationPoint updateNavigate(LocationPoint wifiP, double timeDuration) {
		// Null and negative fixes return before touching the filter, so they never change its
		// state.
		if (wifiP == null) {
			return null;
		}

		if (wifiP.Xcor < 0 || wifiP.Ycor < 0) {
			return wifiP;
		}

		// For example dt 2.0 makes the predicted x equal x plus 2 times vx.
		kalman_A[0][2] = timeDuration;
		kalman_A[1][3] = timeDuration;
		locateKalmanFilter.setTransition(kalman_A);
		kalman_z[0][0] = wifiP.Xcor;
		kalman_z[1][0] = wifiP.Ycor;

		// Correct takes the 2x1 measured position and returns the 4x1 state; the returned point is
		// wifiP itself, now holding the smoothed x and y.
		kalman_correct_matrix = locateKalmanFilter.Correct(kalman_z);
		wifiP.Xcor = kalman_correct_matrix.get(0, 0);
		wifiP.Ycor = kalman_correct_matrix.get(1, 0);
		return wifiP;
	}

	// determines the building from the scanned access points
	private BuildingInfo getBuildingByServer(RadioInfo radioInfo) {

		FingerInfo userFingerInfo = new FingerInfo();
		// ApNo counts every scan entry, repeats included, unlike locateByServer, which counts
		// averaged BSSIDs.
		userFingerInfo.ApNo = radioInfo.AccessPoints.size();

		// unknown MACs get distinct negative ids
		int default_I = -1;
		for (ScanResult s : radioInfo.AccessPoints) {
			Integer tmpInt = localServer.macIdHashMap.get(s.BSSID);
			if (tmpInt == null) {
				tmpInt = default_I--;
			}
			userFingerInfo.WifiHashMap.put(tmpInt, s.level);
		}

		// getBuilding gives null when nothing matches, which maps to status -1.
		String build = localServer.getBuilding(userFingerInfo);

		if (build == null) {
			return new BuildingInfo(-1, build); // not found
		} else {
			return new BuildingInfo(0, build); // found
		}

	}

	/**
	 * Averages the levels of repeated BSSIDs and locates against the
	 * fingerprint database.
	 * 
	 * @param building
	 * @param radioInfo
	 * @return the located point, or null
	 */
	private LocationPoint locateByServer(String building, RadioInfo radioInfo) {
		LocationPoint resultLoc = null;
		// Empty or missing scans return null, which every caller reports as STATUS -1.
		if (radioInfo == null || radioInfo.AccessPoints == null
				|| radioInfo.AccessPoints.size() < 1) {
			return null;
		}

		int i = 0;
		wifiStruct[] wifiOriginal = new wifiStruct[radioInfo.AccessPoints
				.size()];

		for (ScanResult s : radioInfo.AccessPoints) {

			// Empty SSIDs are written back as "null" on the ScanResult itself, so the caller's
			// scan list changes too.
			if (s.SSID.length() == 0) {
				s.SSID = "null";
			}
			wifiOriginal[i] = new wifiStruct(s.BSSID, s.level, s.SSID);
			i++;
		}
		// The sort must place equal BSSIDs next to each other, because the averaging loop below
		// merges only adjacent runs.
		Arrays.sort(wifiOriginal);

		// A shallow copy holding the same elements, so reading either array gives the same values.
		wifiStruct[] wifiAfterRange = wifiOriginal.clone();
		wifiStruct[] wifiAverage = new wifiStruct[radioInfo.AccessPoints.size()];
		int No_wifiAfterRange = 0;

		String curBSSID = wifiOriginal[0].BSSID;
		int curLevel = wifiOriginal[0].level;
		int No = 1;
		// Example: levels -60 and -71 for one BSSID sum to -131 over 2 readings, and integer
		// division stores -65.
		for (i = 1; i < wifiOriginal.length; i++) {

			if (wifiAfterRange[i].BSSID.equals(curBSSID)) {
				curLevel += wifiAfterRange[i].level;
				No++;
			} else {
				// store the average of the previous BSSID
				wifiAverage[No_wifiAfterRange] = new wifiStruct(
						wifiAfterRange[i - 1].BSSID, curLevel / No,
						wifiAfterRange[i - 1].SSID.replace(" ", "_"));
				No_wifiAfterRange++;

				curBSSID = wifiOriginal[i].BSSID;
				curLevel = wifiOriginal[i].level;
				No = 1;
			}
		}
		// store the last BSSID
		wifiAverage[No_wifiAfterRange] = new wifiStruct(
				wifiAfterRange[i - 1].BSSID, curLevel / No,
				wifiAfterRange[i - 1].SSID.replace(" ", "_"));
		// The last run is flushed after the loop; with a single scan entry the loop is skipped, i
		// stays 1 and index 0 is stored.
		No_wifiAfterRange++;

		FingerInfo userFingerInfo = new FingerInfo();
		userFingerInfo.Building = building;
		// ApNo is the number of distinct BSSIDs after averaging.
		userFingerInfo.ApNo = No_wifiAfterRange;

		// unknown MACs get distinct negative ids
		int default_I = -1;
		for (i = 0; i < No_wifiAfterRange; i++) {
			Integer tmpInt = localServer.macIdHashMap
					.get(wifiAverage[i].BSSID);
			if (tmpInt == null) {
				tmpInt = default_I--;
			}
			userFingerInfo.WifiHashMap.put(tmpInt, wifiAverage[i].level);
		}

		// LocalServer performs the fingerprint match; null means no point was found.
		PointDouble locResult = localServer.locate(userFingerInfo);

		if (locResult == null) {
			return null;
		}
		resultLoc = new LocationPoint(locResult.Floor, locResult.Xcor,
				locResult.Ycor);

		// upload the result when enabled and the threshold has passed
		if (uploadLocConfig.NeedUploadLoc
				&& System.currentTimeMillis() - lastUploadTime > uploadLocConfig.UploadTimeThreshold) {
			uploadBuilding = building;
			locationPoint = resultLoc;
			new Thread(uploadLocationResultRunnable).start();
			// The timestamp is taken once the thread starts, whether or not that upload later
			// succeeds.
			lastUploadTime = System.currentTimeMillis();
		}

		return resultLoc;
	}

	/**
	 * Returns the WiFi MAC address, or the device id when no WifiManager is
	 * available.
	 * 
	 * @return
	 */
	private String getDeviceMac() {
		String deviceMac;
		WifiManager manager = (WifiManager) HostService
				.getSystemService(Context.WIFI_SERVICE);
		// The telephony device id is used only when no WifiManager is returned.
		if (manager != null) {
			WifiInfo info = manager.getConnectionInfo();
			deviceMac = info.getMacAddress();
		} else {
			TelephonyManager tm = (TelephonyManager) HostService
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceMac = tm.getDeviceId();
		}
		return deviceMac;
	}
}
