/*
 * Stand-in for ksoap2's HttpTransportSE (no release of ksoap2 is served here). call() POSTs the
 * envelope's request object as a SOAP 1.1 envelope to the URL, and sets the envelope's bodyIn to
 * a SoapObject for the first element inside the reply's Body, one property per child element. A
 * reply (HTTP 200 or 500) whose Body holds a Fault leaves a SoapFault there instead, and an empty
 * Body leaves null.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Reads only one level under the Body, each child becoming a String property of one SoapObject,
 * where ksoap2 builds nested SoapObject and SoapPrimitive values; a status other than 200 or 500
 * is a plain IOException rather than ksoap2's HttpResponseException.
 */
public class HttpTransportSE {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    /**
     * Never read in this stub, so no requestDump or responseDump is kept, unlike ksoap2, where
     * debug turns them on.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = write((SoapObject) envelope.bodyOut);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try (InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()) {
                envelope.bodyIn = read(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] write(SoapObject request) throws IOException, XmlPullParserException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
        xml.setOutput(bytes, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", SOAP_ENV);
        xml.startTag(SOAP_ENV, "Envelope");
        xml.startTag(SOAP_ENV, "Body");
        xml.setPrefix("", request.getNamespace());
        xml.startTag(request.getNamespace(), request.getName());
        for (Map.Entry<String, Object> property : request.getProperties().entrySet()) {
            xml.startTag(request.getNamespace(), property.getKey());
            if (property.getValue() != null) {
                xml.text(property.getValue().toString());
            }
            xml.endTag(request.getNamespace(), property.getKey());
        }
        xml.endTag(request.getNamespace(), request.getName());
        xml.endTag(SOAP_ENV, "Body");
        xml.endTag(SOAP_ENV, "Envelope");
        xml.endDocument();
        return bytes.toByteArray();
    }

    private static Object read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        while (!(parser.next() == XmlPullParser.START_TAG && parser.getName().equals("Body"))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the reply");
            }
        }
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            return null;
        }
        if (parser.getNamespace().equals(SOAP_ENV) && parser.getName().equals("Fault")) {
            SoapFault fault = new SoapFault();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String text = parser.nextText();
                if (name.equals("faultcode")) {
                    fault.faultcode = text;
                } else if (name.equals("faultstring")) {
                    fault.faultstring = text;
                }
            }
            return fault;
        }
        SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            body.addProperty(name, parser.nextText());
        }
        return body;
    }
}
