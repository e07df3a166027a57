// Stand-in (stubs/): the HTTP transport of the SOAP client the app imports, written for this project from how
// WSDLManager uses it (not the real library). call() POSTs the envelope's SOAP 1.1 request and reads the answer
// into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private final String url;
	private final int timeout;
	// Set by the app; nothing is dumped (requests carry passwords)
	public boolean debug;

	/** @param timeout connect and read timeout in ms */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws SoapFault, IOException, XmlPullParserException {
		String request = envelope.writeRequest();
		byte[] body = request.getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Only these headers are sent, whereas ksoap2 also sends User-Agent, Connection and
			// Accept-Encoding: gzip headers and unzips gzip answers.
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] answer = in == null ? new byte[0] : readAll(in);
			if (status / 100 == 2) {
				envelope.readResponse(new ByteArrayInputStream(answer));
				return;
			}
			// A fault usually comes with HTTP 500; any other answer is a transport error
			try {
				envelope.readResponse(new ByteArrayInputStream(answer));
			} catch (XmlPullParserException e) {
				// not an envelope
			}
			throw new IOException("HTTP request failed, HTTP status: " + status);
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toByteArray();
		} finally {
			in.close();
		}
	}
}
