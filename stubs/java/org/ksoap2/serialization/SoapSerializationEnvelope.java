/*
 * write emits the envelope and body with one child per property in insertion order; parse skips to
 * the SOAP Body and reads its first element recursively into SoapObjects and strings for bodyIn.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Stand-in for kSOAP2's SOAP envelope: writes the outgoing SoapObject as a SOAP 1.1 body and
 * reads the answer's body element into bodyIn (a fault becomes an IOException).
 */
public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: the parameters are written in the method's namespace. */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(OutputStream os) throws IOException {
        SoapObject out = (SoapObject) bodyOut;
        XmlSerializer xs = Xml.newSerializer();
        xs.setOutput(os, "UTF-8");
        xs.startDocument("UTF-8", null);
        xs.setPrefix("v", ENV);
        xs.startTag(ENV, "Envelope");
        // kSOAP2 also writes an empty Header before the Body; this stub writes none.
        xs.startTag(ENV, "Body");
        xs.setPrefix("n0", out.getNamespace());
        xs.startTag(out.getNamespace(), out.getName());
        String ns = dotNet ? out.getNamespace() : "";
        for (Map.Entry<String, Object> e : out.getProperties().entrySet()) {
            xs.startTag(ns, e.getKey());
            if (e.getValue() != null) {
                xs.text(e.getValue().toString());
            }
            xs.endTag(ns, e.getKey());
        }
        xs.endTag(out.getNamespace(), out.getName());
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
        xs.endDocument();
        xs.flush();
    }

    public void parse(InputStream is) throws IOException {
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(is, null);
            while (p.next() != XmlPullParser.END_DOCUMENT) {
                if (p.getEventType() == XmlPullParser.START_TAG && ENV.equals(p.getNamespace())
                        && "Body".equals(p.getName())) {
                    p.nextTag();
                    if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
                        throw new IOException("SOAP fault: " + readElement(p).getProperties());
                    }
                    bodyIn = readElement(p);
                    return;
                }
            }
            throw new IOException("no SOAP body");
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /** Reads the element at the parser into a SoapObject of its child elements. */
    private SoapObject readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject so = new SoapObject(p.getNamespace(), p.getName());
        while (p.nextTag() == XmlPullParser.START_TAG) {
            so.addProperty(p.getName(), readValue(p));
        }
        return so;
    }

    /** An element's text, or a SoapObject when it holds elements. */
    private Object readValue(XmlPullParser p) throws IOException, XmlPullParserException {
        String namespace = p.getNamespace(), name = p.getName();
        StringBuilder text = new StringBuilder();
        SoapObject so = null;
        int event;
        while ((event = p.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(namespace, name);
                }
                so.addProperty(p.getName(), readValue(p));
            }
        }
        // A text-only element gives a String here, where kSOAP2 gives a SoapPrimitive whose
        // toString is the text.
        return so != null ? so : text.toString();
    }
}
