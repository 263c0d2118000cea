/*
 * Performs HTTP requests and turns each outcome into a typed response object holding an error code
 * and message plus a JSON object, XML text or live stream. Every public fetch follows the same
 * path: a URL overload validates the URL and builds a GET or POST, a request overload calls
 * sendHttpResponse, and the body is read and parsed only when that reports error code 0.
 * sendHttpResponse checks connectivity, executes through a client from HttpClientFactory, collects
 * cookies and maps status codes and exceptions to NetError codes. The Tesla calls also wrap
 * payloads in a request envelope with a device and network header, and parse replies according to
 * AppManager.getVersion().
 */
package cn.com.landania.mbank.fw.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.nfc.NFCClient;
import cn.com.landania.mbank.fw.utils.AndroidUtil;
import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.security.CmbcSecurity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the only fields are constants, so no state is kept between calls.
 */
public class NetClient {
	private static final String TAG = "NetClient";
	
	/**
	 * Keys looked up inside the reply object: "response" holds the payload string and "code" the
	 * business result code.
	 */
	private static final String JSON_RESPONSE 		= "response";
	private static final String JSON_CODE			= "code";
	
	/**
	 * Business result code meaning success; both reply parsers compare the "code" field against it
	 * exactly, so a value such as "0" counts as failure.
	 */
	public  static final String JSON_SUC			= "0000";
	/**
	 * Header name used to resume downloads; HTTP header names are case-insensitive, so servers
	 * read it as Range.
	 */
	private static final String KEY_RANGE 			= "RANGE";

	/**
	 * Request method selector; every URL overload treats null the same as HTTP_GET.
	 */
	public enum HttpType{
		HTTP_GET,
		HTTP_POST,
	};

	//post/get  jsonObject
	public static CMBCResponseWithJson getJsonFromWeb(Context context, String url, HttpType httpType){
		return getJsonFromWeb(context, url, null, httpType);
	}	
	/**
	 * Params travel only with POST, as a UTF-8 form-encoded body; a GET request sends the URL
	 * alone. An empty or null URL returns early with URL_IS_EMPTY and no network call.
	 */
	public static CMBCResponseWithJson getJsonFromWeb(Context context, String url, ArrayList<NameValuePair> params, HttpType httpType){
		CMBCResponseWithJson cmbcResponse = new CMBCResponseWithJson();
		if (TextUtils.isEmpty(url)) {
			cmbcResponse.setErrorCode(NetError.URL_IS_EMPTY);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, "url is empty");
			return cmbcResponse; 
		}
		try {
			HttpRequestBase httpRequestBase;
			if ((httpType == null) || (HttpType.HTTP_GET.equals(httpType))) {
				httpRequestBase = new HttpGet(url);
				cmbcResponse = getJsonFromWeb(context, httpRequestBase);
			} else {
				httpRequestBase = new HttpPost(url);
				if(params != null)
					((HttpPost)httpRequestBase).setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  //set paras
				cmbcResponse = getJsonFromWeb(context, httpRequestBase);
			}			
		}catch (UnsupportedEncodingException e) {
			// Only UrlEncodedFormEntity can throw this, before any request is sent, so the
			// response returned is the blank one created at the top.
			cmbcResponse.setErrorCode(NetError.UNSUPPORTED_ENCODING_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		return cmbcResponse;
	}

	/**
	 * Error fields are copied from the transport result first; the body is read only when that
	 * code is 0, otherwise both JSON fields stay null.
	 */
	public static CMBCResponseWithJson getJsonFromWeb(Context context, HttpRequestBase httpRequestBase){
		CMBCResponseWithJson cmbcResponse = new CMBCResponseWithJson();
		CMBCResponse httpResposen = sendHttpResponse(context, httpRequestBase);
		cmbcResponse.setErrorCode(httpResposen.errorCode);
		cmbcResponse.setErrorMsg(httpResposen.errorMsg);
		if (httpResposen.errorCode == 0) {
			try {
				HttpEntity resEntity = httpResposen.response.getEntity();
				// UTF-8 is the fallback charset, used only when the response entity declares none.
				String content = EntityUtils.toString(resEntity, HTTP.UTF_8);
				// Parsing comes before storing the raw text, so a body that is not a JSON object
				// leaves both fields null and ends with JSON_EXCEPTION.
				cmbcResponse.setJsonResult(new JSONObject(content));
				cmbcResponse.setJsonStr(content);
			} catch (IOException e) {
				cmbcResponse.setErrorCode(NetError.IO_EXCEPTION);
				cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
				CMBCLog.e(TAG, e.getMessage(), e);
			}catch(ParseException e){
				cmbcResponse.setErrorCode(NetError.PARSE_EXCEPTION);
				cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
				CMBCLog.e(TAG, e.getMessage(), e);
			} catch (JSONException e) {
				cmbcResponse.setErrorCode(NetError.JSON_EXCEPTION);
				cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			}
		}
		return cmbcResponse; 
	}
	
	public static TeslaResponseWithJson getJsonFromTeslaWeb(Context context, String
		 url, HttpType httpType){ return getJsonFromTeslaWeb(context, url, null,
		 httpType); }
	 
	/**
	 * Unlike getJsonFromWeb, a POST body here is the JSON object's text as UTF-8 bytes labelled
	 * application/json; the GET branch attaches no body, and a null jsonObject posts with no body.
	 */
	public static TeslaResponseWithJson getJsonFromTeslaWeb(Context context,
    String url, JSONObject jsonObject, HttpType httpType){
		TeslaResponseWithJson cmbcResponse = new TeslaResponseWithJson();
		if (TextUtils.isEmpty(url)) {
			cmbcResponse.setErrorCode(NetError.URL_IS_EMPTY);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, "url is empty");
			return cmbcResponse; 
		}
		try {
			HttpRequestBase httpRequestBase;
			if ((httpType == null) || (HttpType.HTTP_GET.equals(httpType))) {
				httpRequestBase = new HttpGet(url);
				cmbcResponse = getJsonFromTeslaWeb(context, httpRequestBase);
			} else {
				httpRequestBase = new HttpPost(url);
				if (jsonObject != null) {
					ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes(HTTP.UTF_8));
					entity.setContentType("application/json; charset=" + HTTP.UTF_8);
					((HttpPost) httpRequestBase).setEntity(entity);
				}
				CMBCLog.d(TAG, "json is " + jsonObject);
				cmbcResponse = getJsonFromTeslaWeb(context, httpRequestBase);
			}			
		}catch (UnsupportedEncodingException e) {
			cmbcResponse.setErrorCode(NetError.UNSUPPORTED_ENCODING_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		return cmbcResponse;
	}
	
	/**
	 * On success the response is replaced wholesale by the parser's result, so its error code
	 * reflects the business code in the reply rather than the HTTP status, and the cookies from
	 * the exchange are attached afterwards.
	 */
	public static TeslaResponseWithJson getJsonFromTeslaWeb(Context context, HttpRequestBase httpRequestBase){
		TeslaResponseWithJson cmbcResponse = new TeslaResponseWithJson();
		CMBCResponse httpResposen = sendHttpResponse(context, httpRequestBase);
		cmbcResponse.setErrorCode(httpResposen.errorCode);
		cmbcResponse.setErrorMsg(httpResposen.errorMsg);
		if (httpResposen.errorCode == 0) {
			try {
				HttpEntity resEntity = httpResposen.response.getEntity();
				String entity = EntityUtils.toString(resEntity, HTTP.UTF_8);
				CMBCLog.d(TAG, "entity is " + entity);
				// A body that is not a JSON object throws in the constructor, so the catch below
				// sets JSON_EXCEPTION and no cookies are attached.
				cmbcResponse = parseJsonObject(context, new JSONObject(entity));
				cmbcResponse.setCookies(httpResposen.cookies);
			} 
			catch (IOException e) {
				cmbcResponse.setErrorCode(NetError.IO_EXCEPTION);
				cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
				CMBCLog.e(TAG, e.getMessage(), e);
			}
			catch(ParseException e){
				cmbcResponse.setErrorCode(NetError.PARSE_EXCEPTION);
				cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
				CMBCLog.e(TAG, e.getMessage(), e);
			} 
			catch (JSONException e) {
				cmbcResponse.setErrorCode(NetError.JSON_EXCEPTION);
				cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			}
		}
		return cmbcResponse; 
	}

	/**
	 * Chooses the reply layout by AppManager.getVersion(): 1 uses parseJsonDraft, 2 uses
	 * parseJsonFitDS, and any other value returns a newly constructed response with nothing taken
	 * from json.
	 */
	private static TeslaResponseWithJson parseJsonObject(Context context, JSONObject json) {
		TeslaResponseWithJson ret = new TeslaResponseWithJson();
		switch (AppManager.getVersion()) {
		case 1:
			ret = parseJsonDraft(context, json);
			break;
		case 2:
			ret = parseJsonFitDS(context, json);
			break;

		default:
			break;
		}
		return ret;
	}
	
	private static final String RETURN_CODE = "returnCode";
	private static final String RESPONSE_CODE = "reply";

	/**
	 * Succeeds only when reply.returnCode.code equals "0000"; then errorCode is 0 and output takes
	 * reply.response if present. Every other path ends with a nonzero code: a JSON error keeps
	 * JSON_EXCEPTION, and anything else, such as code "1001" or a missing reply, becomes
	 * DEFAULT_ERROR_CODE.
	 */
	private static TeslaResponseWithJson parseJsonDraft(Context context, JSONObject jsonResponse) {
		/**
		{
		    "reply": {
		        "returnCode": {
		            "code": "0000",
		            "message": "处理成功"
		        },
		        "response" : "xxxxxx"
		    }
		}
		*/
		TeslaResponseWithJson resp = new TeslaResponseWithJson();
		resp.setErrorCode(0);
		resp.setErrorMsg(null);
		if (null != jsonResponse && jsonResponse.has(RESPONSE_CODE)) {
			try {
				JSONObject reply = jsonResponse.getJSONObject(RESPONSE_CODE);
				if(reply.has(RETURN_CODE)){
				    JSONObject returnCode = reply.getJSONObject(RETURN_CODE);
				    // The stored JSON here is the inner reply object, whereas parseJsonFitDS
				    // stores the whole response.
				    resp.setJsonResult(reply);
				    resp.setJsonStr(reply.toString());
				    if(returnCode.has(JSON_CODE)){
					String returnCodeStr = returnCode.getString(JSON_CODE);
					// The raw code string is kept even on failure, so a caller can read "1001"
					// while errorCode holds DEFAULT_ERROR_CODE.
					resp.setErrorCodeStr(returnCodeStr);
					if (returnCodeStr.equals(JSON_SUC)){
					    resp.setErrorCode(0);
					    resp.setErrorMsg(null);
					    if (reply.has(JSON_RESPONSE)) {
						resp.setOutput(reply.getString(JSON_RESPONSE));
					    }
					    return resp;
					}
				    }
				}
			} catch (JSONException e) {
				resp.setErrorCode(NetError.JSON_EXCEPTION);
				resp.setErrorMsg(NetError.getErrorMsg(context, NetError.JSON_EXCEPTION));
			}
		}
		// Still 0 means neither the success return nor a JSON error happened, so the generic
		// failure code is applied; errorMsg stays null on this path.
		if(0 == resp.getErrorCode()) {
			resp.setErrorCode(NetError.DEFAULT_ERROR_CODE);
		}
		return resp;
	}

	/**
	 * Requires reply, returnCode, code and response to exist, since getJSONObject and getString
	 * throw when a key is absent; any missing one ends in JSON_EXCEPTION, replacing a success code
	 * already set, for example code "0000" with no response key.
	 */
	private static TeslaResponseWithJson parseJsonFitDS(Context context, JSONObject jsonResponse) {
		TeslaResponseWithJson resp = new TeslaResponseWithJson();
		resp.setErrorCode(0);
		resp.setErrorMsg(null);
		try {
			if (null != jsonResponse) {
				JSONObject jo = jsonResponse.getJSONObject(RESPONSE_CODE);
				JSONObject jo_code = jo.getJSONObject(RETURN_CODE);

				String code = jo_code.getString(JSON_CODE);
				if (JSON_SUC.equals(code)) {
					resp.setErrorCode(0);
				} else {
					resp.setErrorCode(NetError.DEFAULT_ERROR_CODE);
				}
				resp.setErrorCodeStr(jo_code.optString(JSON_CODE));
				// The server's message is used directly as errorMsg; optString gives "" when
				// returnCode has no message key.
				resp.setErrorMsg(jo_code.optString("message"));

				resp.setJsonResult(jsonResponse);
				resp.setJsonStr(jsonResponse.toString());

				resp.setOutput(jo.getString(JSON_RESPONSE));
			}
		} catch (JSONException e) {
			resp.setErrorCode(NetError.JSON_EXCEPTION);
			resp.setErrorMsg(NetError.getErrorMsg(context, NetError.JSON_EXCEPTION));
			// 获取错误码失败
		}
		return resp;
	}
	
	//post/get xml
	public static CMBCResponseWithXML getXMLFromWeb(Context context, String url, HttpType httpType){
		return getXMLFromWeb(context, url, null, httpType);
	}	
	
	/**
	 * Builds the request the same way as the JSON overload: null type means GET, and form params
	 * are attached only to POST.
	 */
	public static CMBCResponseWithXML getXMLFromWeb(Context context, String url, ArrayList<NameValuePair> paras, HttpType httpType){
		CMBCResponseWithXML cmbcResponse = new CMBCResponseWithXML();
		if (TextUtils.isEmpty(url)) {
			cmbcResponse.setErrorCode(NetError.URL_IS_EMPTY);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, "url is empty");
			return cmbcResponse; 
		}
		try {
			HttpRequestBase httpRequestBase;
			if ((httpType == null) || (HttpType.HTTP_GET.equals(httpType))) {
				httpRequestBase = new HttpGet(url);
				cmbcResponse = getXMLFromWeb(context, httpRequestBase);
			} else {
				httpRequestBase = new HttpPost(url);
				if(paras != null)
					((HttpPost)httpRequestBase).setEntity(new UrlEncodedFormEntity(paras, HTTP.UTF_8));  //set paras
				cmbcResponse = getXMLFromWeb(context, httpRequestBase);
			}				
		} catch (UnsupportedEncodingException e) {
			cmbcResponse.setErrorCode(NetError.UNSUPPORTED_ENCODING_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		return cmbcResponse;
	}	
	
	/**
	 * Each line is re-joined with "\n". For example, a body "a\r\nb" becomes "a\nb\n".
	 */
	public static CMBCResponseWithXML getXMLFromWeb(Context context, HttpRequestBase httpRequestBase){
		CMBCResponseWithXML cmbcResponse = new CMBCResponseWithXML();
		CMBCResponse httpResposen = sendHttpResponse(context, httpRequestBase);
		cmbcResponse.setErrorCode(httpResposen.errorCode);
		cmbcResponse.setErrorMsg(httpResposen.errorMsg);
		
		try {
			if (httpResposen.errorCode == 0) {
				String line = "\n";
				StringBuffer stringBuffer = new StringBuffer();
				HttpEntity entity = httpResposen.response.getEntity();
				InputStream inputStream = entity.getContent();
				// InputStreamReader without a charset decodes with the platform default, unlike
				// the JSON paths that fall back to UTF-8.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String temStr = "";
				while ((temStr = reader.readLine()) != null) {
					stringBuffer.append(temStr).append(line);
				}
				cmbcResponse.setXmlStr(stringBuffer.toString());
			}
		} catch (IOException e) {
			cmbcResponse.setErrorCode(NetError.IO_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		} catch (IllegalStateException e) {
			// getContent reports this when the entity's content stream cannot be created.
			cmbcResponse.setErrorCode(NetError.ILLEGAL_STATE_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		
		return cmbcResponse; 
	}

	public static CMBCResponseWithStream getStreamFromWeb(Context context, String url, HttpType httpType, long range){
		return getStreamFromWeb(context, url, null, httpType, range);
	}		
	/**
	 * range is a byte offset to resume from: 1024 sends "bytes=1024-", asking for byte 1024 to the
	 * end, while 0 or less sends no header. The header is set for GET and POST alike.
	 */
	public static CMBCResponseWithStream getStreamFromWeb(Context context, String url, ArrayList<NameValuePair> paras, HttpType httpType, long range){
		CMBCResponseWithStream cmbcResponse = new CMBCResponseWithStream();
		if (TextUtils.isEmpty(url)) {
			cmbcResponse.setErrorCode(NetError.URL_IS_EMPTY);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, "url is empty");
			return cmbcResponse; 
		}	
		try{
			HttpRequestBase httpRequestBase;
			if ((httpType == null) || (HttpType.HTTP_GET.equals(httpType))) {
				httpRequestBase = new HttpGet(url);
				if(range > 0)
					httpRequestBase.setHeader(KEY_RANGE, "bytes=" + range + "-");
				cmbcResponse = getStreamFromWeb(context, httpRequestBase);
			} else {
				httpRequestBase = new HttpPost(url);	
				if(range > 0)
					httpRequestBase.setHeader(KEY_RANGE, "bytes=" + range + "-");
				if(paras != null)
					((HttpPost)httpRequestBase).setEntity(new UrlEncodedFormEntity(paras, HTTP.UTF_8));  //set paras
//HttpPost需要设置httpRequest，GET传递无效
				cmbcResponse = getStreamFromWeb(context, httpRequestBase);
			}
		} catch (UnsupportedEncodingException e) {
			cmbcResponse.setErrorCode(NetError.UNSUPPORTED_ENCODING_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		} 

		return cmbcResponse;
	}	
	
	/**
	 * The stream is handed over open and unread, so the caller must consume and close it to
	 * release the connection. streamSize is the entity's Content-Length, negative when unknown;
	 * after a range request it counts only the bytes from the offset onward.
	 */
	public static CMBCResponseWithStream getStreamFromWeb(Context context, HttpRequestBase httpRequestBase){
		CMBCResponseWithStream cmbcResponse = new CMBCResponseWithStream();
		CMBCResponse httpResposen = sendHttpResponse(context, httpRequestBase);
		cmbcResponse.setErrorCode(httpResposen.errorCode);
		cmbcResponse.setErrorMsg(httpResposen.errorMsg);

		try {
			if (httpResposen.errorCode == 0) {
				HttpEntity entity = httpResposen.response.getEntity();
				//获取实体
				cmbcResponse.setStream(entity.getContent());
				cmbcResponse.setStreamSize(entity.getContentLength());				
			}
		} catch (IOException e) {
			cmbcResponse.setErrorCode(NetError.IO_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		} catch (IllegalStateException e) {
			cmbcResponse.setErrorCode(NetError.ILLEGAL_STATE_EXCEPTION);
			cmbcResponse.setErrorMsg(NetError.getErrorMsg(context, cmbcResponse.getErrorCode()));
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		return cmbcResponse;
	}

	/**
	 * Raw transport result passed from sendHttpResponse to the fetch methods; response is the live
	 * HttpResponse whose entity they read.
	 */
	static class CMBCResponse {
		public int errorCode = 0;
		public String errorCodeStr;
		public List<Cookie> cookies;
		public String errorMsg = null;
		public HttpResponse response = null;
	}
	/**
	 * Returns errorCode 0 only for HTTP 200 or 206. Any other status is stored as the code itself,
	 * so a 404 gives errorCode 404, and caught exceptions map to NetError constants. errorMsg is
	 * filled from NetError.getErrorMsg only when the code is nonzero.
	 */
	public static CMBCResponse sendHttpResponse(Context context, HttpRequestBase httpRequestBase) {
		CMBCResponse cmbcResponse = new CMBCResponse();
		boolean networkState = true;
		// Connectivity is assumed when no context is given or no active network info is reported;
		// only an active network that reports unavailable yields NET_NOT_AVALIBLE.
		if(context != null){
			ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null){
				networkState = networkInfo.isAvailable();
			}		
		}		
		if (networkState) {
			try {
				HttpClient httpclient = HttpClientFactory.makeHttpClient();
				cmbcResponse.response = httpclient.execute(httpRequestBase);
				AbstractHttpClient  client = (AbstractHttpClient) httpclient;
				// Cookies are read from the client's store after execute and passed on with the
				// response, for the Tesla path to attach.
				CookieStore cookieStore = client.getCookieStore();
				 List<Cookie> cookies=cookieStore.getCookies();
				 cmbcResponse.cookies = cookies;
				 
				if (cmbcResponse.response == null) {
					cmbcResponse.errorCode = NetError.RESPONSE_IS_NULL;
				}
				int respCode = cmbcResponse.response.getStatusLine()
						.getStatusCode();
				// 206 Partial Content counts as success so that ranged downloads from
				// getStreamFromWeb pass.
				if (!(HttpStatus.SC_OK == respCode || HttpStatus.SC_PARTIAL_CONTENT == respCode)) {
					cmbcResponse.errorCode = respCode;
				}
				
			} catch (NullPointerException e) {
				cmbcResponse.errorCode = NetError.NULL_POINTER_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
				/*java.lang.NullPointerException*/
			} catch (SocketTimeoutException e) {
				cmbcResponse.errorCode = NetError.SOCKET_TIMEOUT_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
				/*java.net.SocketTimeoutException: The operation timed out*/
			}catch (ClientProtocolException e) {
				cmbcResponse.errorCode = NetError.CLIENT_PROTOCOL_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
			} catch (SocketException e) {// SocketException
				cmbcResponse.errorCode = NetError.SOCKET_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
			/*The target host is not listening on port 443*/
			} catch (IllegalStateException e) {
				cmbcResponse.errorCode = NetError.ILLEGAL_STATE_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
			} catch (SSLPeerUnverifiedException e) {
				cmbcResponse.errorCode = NetError.SSL_PEER_UNVERIFIED_EXCEPTION;				
				CMBCLog.e(TAG, e.getMessage(), e);
			} catch (SSLException e) {// SSLException
				cmbcResponse.errorCode = NetError.SSL_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
			} catch (IOException e) {
				cmbcResponse.errorCode = NetError.IO_EXCEPTION;
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		} else {
			cmbcResponse.errorCode = NetError.NET_NOT_AVALIBLE;
		}
		if (cmbcResponse.errorCode != 0) {
			cmbcResponse.errorMsg = NetError.getErrorMsg(context, cmbcResponse.errorCode);
		}
		
		return cmbcResponse;
	}	
	

	/***********************************************************************
	 * ****************** Tesla network with version ********************
	 * **********************************************************************/
	public static TeslaResponseWithJsonAes getJsonFromTeslaWebByAes(Context context, String url, JSONObject jsonObject,
			HttpType httpType, String aesKey) {
		// Performs the plain Tesla request first, then hands the whole result and the AES key to
		// TeslaResponseWithJsonAes.
		return new TeslaResponseWithJsonAes(getJsonFromTeslaWeb(context, url, jsonObject, httpType), aesKey);
	}
	
	/**
	 * Keys of the request envelope built below: header groups app, net and device entries, and
	 * request wraps header and body.
	 */
	private static final String HEADER = "header";
	private static final String APPID = "appId";
	private static final String APPVERSION = "appVersion";
	private static final String DEVICE = "device";
	private static final String OSTYPE = "osType";
	private static final String OSVERSION = "osVersion";
	private static final String UUID = "uuid";
	private static final String BRAND = "brand";
	private static final String MODEL = "model";
	private static final String ISNFC = "nfc";
	private static final String ISROOT = "isRoot";
	private static final String IMEI = "imei";
	private static final String IMSI = "imsi";
	private static final String MAC = "mac";
	private static final String NETWORK = "net";
	private static final String ISP = "isp";
	private static final String NETTYPE = "netType";
	private static final String IP = "ip";
	private static final String LAC="lac";
	private static final String CID="cid";
	private static final String SSID = "ssid";
	
	private static final String TRANS_ID = "transId";
	
	private static final String REQUEST = "request";
	private static final String BODY = "body";

	/** Generate the request header. */
	public static JSONObject getHeader(Context context, String transId) {
		// Builds {appId, appVersion, transId, net:{...}, device:{...}}, sending numbers and flags
		// as strings, for example lac 4097 as "4097" and NFC available as "1". A getter returning
		// null leaves its key out, since JSONObject.put with null removes the mapping; any
		// JSONException makes the whole header null.
		JSONObject header = new JSONObject();
		try {
			header.put(APPID, AppManager.getInstance(context).getAppId());
			header.put(APPVERSION, AndroidUtil.getAppVersion(context));
			header.put(TRANS_ID, transId);
 
			JSONObject net = new JSONObject();
			net.put(IP, AndroidUtil.getIp(context));
			net.put(NETTYPE, AndroidUtil.getNetworkTypeName(context));
			net.put(ISP, AndroidUtil.getOperateName(context));
			net.put(SSID, AndroidUtil.getSSID(context));
			net.put(LAC, Integer.toString(AndroidUtil.getLac(context)));
			net.put(CID, Integer.toString(AndroidUtil.getCid(context)));
			header.put(NETWORK, net);
 
			JSONObject device = new JSONObject();
			device.put(OSTYPE, "02"); // Fixed as Android
			device.put(OSVERSION, AndroidUtil.getOsVersion());
			device.put(BRAND, AndroidUtil.getDeviceBrand());
			device.put(MODEL, AndroidUtil.getDeviceModel());
			device.put(UUID, AndroidUtil.getUUID(context));
			device.put(IMEI, AndroidUtil.getDeviceId(context));
			device.put(MAC, AndroidUtil.getMAC(context));
			device.put(ISNFC, Integer.toString(NFCClient.isNFCAvailable(context) ? 1 : 0));
			// JailbreakCheck
			
			device.put(ISROOT, Integer.toString(CmbcSecurity.isRootSystem() ? 1 : 0));
			device.put(IMSI, AndroidUtil.getSimSerialNumber(context));
			header.put(DEVICE, device);
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			header = null;
		}
		
		return header;
	}
	
	//don't set seckey in the header
	public static JSONObject genParamaters(Context context, String transId, String content){
		// Produces {"request":{"header":...,"body":content}}; body is omitted when content is null
		// or empty, which is how doGet's "" yields a header-only envelope. Any failure returns
		// null.
		JSONObject params = new JSONObject();
		JSONObject requestContent = new JSONObject();
		try {
			requestContent.put(HEADER, getHeader(context, transId));
			if (!TextUtils.isEmpty(content)) {
				requestContent.put(BODY, content);
			}
			params.put(REQUEST, requestContent);
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			params = null;
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			params = null;
		}
		return params;
	}
	
	/**
	 * Same envelope with a JSON object as body, added without an emptiness check; unlike the
	 * string variant, only JSONException is caught.
	 */
	public static JSONObject genParamaters(Context context, String transId,
	    JSONObject content) {
	  JSONObject params = new JSONObject();
	  JSONObject requestContent = new JSONObject();
	  try {
	    requestContent.put(HEADER, getHeader(context, transId));
	    requestContent.put(BODY, content);
	    params.put(REQUEST, requestContent);
	  } catch (JSONException e) {
	    CMBCLog.e(TAG, e.getMessage(), e);
	    params = null;
	  }
	  return params;
	}

	public static TeslaResponseWithJson doGet(Context context, String url, String transId) {
		JSONObject input = genParamaters(context, transId, "");
		return getJsonFromTeslaWeb(context, url, input, HttpType.HTTP_GET);
	}
	
	/**
	 * Wraps content in the request envelope and posts it as an application/json body; the reply is
	 * parsed according to AppManager.getVersion().
	 */
	public static TeslaResponseWithJson doPost(Context context, String url, String transId, String content) {
		JSONObject input = genParamaters(context, transId, content);
		return getJsonFromTeslaWeb(context, url, input, HttpType.HTTP_POST);
	}
}
