/*
 * Builds endpoint addresses and performs SOAP 1.1 calls with ksoap2. The base address is stored in
 * preferences under HttpUrl; each address getter rereads it, falls back to WSDL_URL and appends a
 * service path. getDataXML sends a named operation with Mapx parameters to such an address and
 * returns the response as text.
 */
package com.evvovia.webservice;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.drametix.zhuanqian.util.PreferenceUtil;

import java.io.IOException;
import java.util.Set;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
* @Describe 远程服务请求 
*/
public class WSDLManager {

	/**
	 * Every getter overwrites this from preferences, so it only mirrors the stored value from the
	 * last read or set.
	 */
	private String wsdlURL;
	//WSDL文档中的命名空间 
	public static final String WSDL_NAMESPACE = "http://webservice.evvovia.com/";
	// WDSL地址
	public static final String  WSDL_URL = "http://203.0.113.10:8089/wall";
	//业务逻辑
	private static final String WSDL_OPERATOR = "/Services/wsdl/WSDLOperator";
	//短信和推送
	private static final String WSDL_MESSAGE = "/Services/wsdl/WSDLMessage";
	//积分
	private static final String WSDL_INTEGRAL = "/Services/wsdl/WSDLIntegral";

	public static synchronized WSDLManager shareManager() {
		// A new instance is returned on every call; instances share state only through the HttpUrl
		// preference.
		return new WSDLManager();
	}

	public void setWsdlURL(String wsdlURL) {
		this.wsdlURL = wsdlURL;
		// Persisting the value makes it the base address for all later requests from any instance.
		PreferenceUtil.putParam("HttpUrl", wsdlURL);
	}

	public String getWsdlURL() {
		wsdlURL = (String) PreferenceUtil.getParam("HttpUrl", WSDL_URL);
		return wsdlURL;
	}

	public String getWSDLOperator() {
		wsdlURL = (String) PreferenceUtil.getParam("HttpUrl", WSDL_URL);
		// With nothing stored, the result is WSDL_URL followed by the WSDLOperator path.
		return wsdlURL + WSDLManager.WSDL_OPERATOR;
	}

	public String getMessageWsdlURL() {
		wsdlURL = (String) PreferenceUtil.getParam("HttpUrl", WSDL_URL);
		return wsdlURL + WSDLManager.WSDL_MESSAGE;
	}

	public String getIntegralWsdlURL() {
		wsdlURL = (String) PreferenceUtil.getParam("HttpUrl", WSDL_URL);
		return wsdlURL + WSDLManager.WSDL_INTEGRAL;
	}

	/**
	 * 执行远程服务
	 * 
	 * @param WSDL
	 *            远程地址
	 * @param methodName
	 *            执行方法名
	 * @param map
	 *            远程方法需要的参数
	 * @return 返回值
	 */
	public String getDataXML(String WSDL, String methodName, Mapx map) {
		// 创建SoapObject对象，传入命名空间和方法名称
		SoapObject soapObject = new SoapObject(WSDL_NAMESPACE, methodName);

		// Parameters are added in the map's key iteration order; a null or empty map sends the
		// operation with no parameters.
		if (map != null && map.size() > 0) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				soapObject.addProperty(key, map.get(key));
			}
		}

		try {
			//创建SoapSerializationEnvelope对象，传入SOAP协议的版本信息
			SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			soapSerializationEnvelope.dotNet = true; //Web Service是由.NET发布
			soapSerializationEnvelope.setOutputSoapObject(soapObject);

			// The timeout is given in milliseconds, so 300 * 1000 is 300 seconds; the call does
			// blocking network I/O, so callers must run it off the Android main thread.
			HttpTransportSE httpTransportSE = new HttpTransportSE(WSDL, 300 * 1000);
			httpTransportSE.debug = true;

			// The SOAP action is the namespace followed by the operation name, for example the
			// namespace followed by loginByPhone.
			httpTransportSE.call(WSDL_NAMESPACE + methodName, soapSerializationEnvelope);
			if (soapSerializationEnvelope.getResponse() != null) {
				// This is set after the call has finished, so it has no effect on the request
				// already sent.
				soapSerializationEnvelope.encodingStyle = "UTF-8";
				// The response's toString is the text that UserHelper then parses as JSON or as a
				// Mapx string.
				return soapSerializationEnvelope.getResponse().toString();
			}
		} catch (SoapFault e) {
			LogUtil.info("网络请求异常[Soap]:" + e.getMessage());
		} catch (IOException e) {
			LogUtil.info("网络请求异常[IO]:" + e.getMessage());
		} catch (XmlPullParserException e) {
			LogUtil.info("网络请求异常[XmlPullParser]:" + e.getMessage());
		}
		// Reached when the response is null or when a SOAP, IO or XML parsing exception was
		// caught, so callers must handle a null return; other exceptions are not caught here.
		return null;
	}
}
