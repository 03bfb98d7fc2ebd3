package com.huawei.byod.sdk.mdm.manage;

import android.util.Xml;

import com.huawei.byod.util.ClientConfig;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the byod SDK's report files: writes the device records sent to the MDM service
 * as XML into the app's files, and names the app data folders that a remote wipe clears (the
 * package folder the VPN init was given).
 */
public class XMLController {

    public static void writeReportXML(String dir, String name, List<RequestInfo> infos) {
        write(dir, name, "report", infos);
    }

    public static void writeQueryReportXML(String dir, String name, List<RequestInfo> infos) {
        write(dir, name, "query", infos);
    }

    public static ArrayList<FolderInfor> getFolderInforList() {
        ArrayList<FolderInfor> list = new ArrayList<FolderInfor>();
        if (ClientConfig.FOLDPACKAGE != null && ClientConfig.FOLDPACKAGE.length() > 0) {
            list.add(new FolderInfor(ClientConfig.FOLDPACKAGE));
        }
        return list;
    }

    private static void write(String dir, String name, String root, List<RequestInfo> infos) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(dir + name));
            XmlSerializer xs = Xml.newSerializer();
            xs.setOutput(os, "UTF-8");
            xs.startDocument("UTF-8", true);
            xs.startTag(null, root);
            for (RequestInfo info : infos) {
                xs.startTag(null, "device");
                for (Map.Entry<String, Object> e : info.getFields().entrySet()) {
                    xs.startTag(null, e.getKey());
                    xs.text(String.valueOf(e.getValue()));
                    xs.endTag(null, e.getKey());
                }
                xs.endTag(null, "device");
            }
            xs.endTag(null, root);
            xs.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
