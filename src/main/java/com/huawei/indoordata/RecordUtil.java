package com.huawei.indoordata;

import com.huawei.common.CommonUtil;
import com.huawei.common.HttpUtils;
import com.huawei.support.LocRecord;
import com.huawei.support.LocRecordReq;

import java.util.ArrayList;
import java.util.List;

public class RecordUtil
{
  /**
   * Buffer of the records of one indoorId. It is flushed once it holds more than 10 records, that
   * is, on the 11th add, and when a record of another indoorId arrives.
   */
  private static List<LocRecord> records = new ArrayList();
  
  private static int bufferIndoorId;
  
  private static void flushIfIndoorChanged(int indoorId)
  {
    if (!records.isEmpty() && bufferIndoorId != indoorId) {
      sendRecord(bufferIndoorId);
    }
    bufferIndoorId = indoorId;
  }
  
  public static void addRecord(int indoorId, double x, double y, String floor, String mac, String loginName)
  {
    LocRecord r = new LocRecord();
    r.x = x;
    r.y = y;
    r.floor = floor;
    r.mac = mac;
    r.loginName = loginName;
    
    flushIfIndoorChanged(indoorId);
    records.add(r);
    // Same threshold as the other overload. Keep both in step.
    if (records.size() > 10) {
      sendRecord(indoorId);
    }
    return;
  }
  
  public static void addRecord(int indoorId, LocRecord loc)
  {
    flushIfIndoorChanged(indoorId);
    records.add(loc);
    if (records.size() > 10) {
      sendRecord(indoorId);
    }
    return;
  }
  
  public static void sendRecord(int indoorId)
  {
    final LocRecordReq req = new LocRecordReq();
    req.indoorId = indoorId;
    // The request takes the buffered list, and a fresh buffer replaces it before the upload starts.
    req.records = records;
    req.key = "YOUR_API_KEY";
    req.mac = CommonUtil.userinfo.mac;
    req.username = CommonUtil.userinfo.username;
    req.device = CommonUtil.userinfo.device;
    req.appVersion = CommonUtil.userinfo.appVersion;
    req.dpi = CommonUtil.userinfo.dpi;
    // An empty buffer sends nothing and starts no thread.
    if (records.size() > 0) {
      // Upload runs off the caller's thread. The sent list is no longer the shared buffer.
      records = new ArrayList();
      new Thread()
      {
        public void run()
        {
          HttpUtils.uploadLocRecord(req);
        }
      }.start();
    }
    return;
  }
}
