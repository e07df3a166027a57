// Stand-in (stubs/): the SOAP request object of the SOAP client the app imports, written for this project from
// how WSDLManager uses it (not the real library): a method name in a namespace and its properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Returns nothing, whereas ksoap2's addProperty returns the SoapObject so calls can be
	 * chained.
	 */
	public void addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
	}
}
