// Stand-in (stubs/): the SOAP fault of the SOAP client the app imports, written for this project from how
// WSDLManager uses it (not the real library). HttpTransportSE.call raises it when the answer's Body holds a Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	/**
	 * The stub has only these two fields, whereas ksoap2's SoapFault also carries faultactor and
	 * detail.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
