// Stand-in (stubs/): the SOAP 1.1 envelope of the SOAP client the app imports, written for this project from how
// WSDLManager uses it (not the real library). It writes the request envelope and reads the answer;
// HttpTransportSE carries both over HTTP.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope {

	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	// Set by the app; the request is the same either way (properties are written unqualified)
	public boolean dotNet;
	// Set by the app after the call; answers are read in the encoding their XML declares
	public String encodingStyle;

	private SoapObject bodyOut;
	private Object response;

	/**
	 * The version is ignored, whereas ksoap2 chooses the envelope namespace from it, so this stub
	 * always writes SOAP 1.1.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the single child of the answer Body's first element; null when that element has none. */
	public Object getResponse() {
		// A String here, whereas ksoap2 returns a SoapPrimitive or SoapObject for the answer's
		// value.
		return response;
	}

	/** The request envelope as XML text. */
	public String writeRequest() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV).append("\">");
		xml.append("<v:Header/><v:Body>");
		xml.append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
			String name = bodyOut.propertyNames.get(i);
			Object value = bodyOut.propertyValues.get(i);
			if (value == null) {
				xml.append('<').append(name).append(" i:nil=\"true\"/>");
			} else {
				// Values get no i:type attribute, whereas ksoap2 adds one unless implicitTypes is
				// set.
				xml.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		xml.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/** Reads an answer envelope; a Fault as the Body's first element raises SoapFault. */
	public void readResponse(InputStream in) throws IOException, XmlPullParserException {
		response = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
			String code = null;
			String message = null;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("faultcode".equals(tag)) {
					code = parser.nextText();
				} else if ("faultstring".equals(tag)) {
					message = parser.nextText();
				} else {
					skip(parser);
				}
			}
			throw new SoapFault(code, message);
		}
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			response = parser.nextText();
		}
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}
}
