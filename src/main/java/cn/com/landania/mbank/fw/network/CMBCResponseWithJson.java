/*
 * Carries a network result's parsed JSON object together with its raw text, on top of the error
 * fields inherited from CMBCResponseBase.
 */
package cn.com.landania.mbank.fw.network;

import org.json.JSONObject;

public class CMBCResponseWithJson extends CMBCResponseBase{
	private JSONObject jsonResult = null;
	private String jsonStr; 
	public CMBCResponseWithJson(){

	}
	/**
	 * Copies references, so the copy and the source share one JSONObject instance.
	 */
	public CMBCResponseWithJson(CMBCResponseWithJson cmbcResponseWithJson) {
		super(cmbcResponseWithJson);
		this.jsonResult = cmbcResponseWithJson.getJsonResult();
		this.jsonStr = cmbcResponseWithJson.getJsonStr();
	}

	public void setJsonStr(String str){
		this.jsonStr = str;
	}
	public String getJsonStr(){
		return jsonStr;
	}
	
	public JSONObject getJsonResult() {
		return jsonResult;
	}

	public void setJsonResult(JSONObject jsonResult) {
		this.jsonResult = jsonResult;
	}
	
}
