/*
 * Collects values from IC card data objects and from caller-set fields, then joins them into one
 * '#'-delimited string. setAllFromTlvs fills the card number and key-related fields from tags.
 * setRID, setStaticData, setAIP and setDataForSign fill the rest. setSignRsp stores the response
 * and marks success, and getSignResult returns an empty string until success is set. setErrMsg
 * clears the stored response.
 */
package cn.com.landania.mbank.fw.nfc.client;

public class ICSignResult extends ICResult {

	private String RID = "";
	private String CAPubKeyIndex = "";

	private String bankPubKeyCert = "";
	private String bankPubKeyE = "";
	private String bankPubKeyLast = "";

	private String ICPubKeyCert = "";
	private String ICPubKeyE = "";
	private String ICPubKeyLast = "";

	private String staticData = "";

	private String AIP = "";
	private String AIPFlag = "";
	private String dataForSign = "";

	private String signRsp = "";

	private String CardNo = "";

	public ICSignResult() {
		super();
	}

	/**
	 * Each field is overwritten with the hex form of its tag's value. The card number also has
	 * every F character removed.
	 */
	public void setAllFromTlvs(final ISO7816.BerHouse subTLVs) {
		// 卡号
		CardNo = NFCUtils.toHexString(subTLVs.GetValue((short) 0x005a))
				.replaceAll("F", "");

		// 9F46
		ICPubKeyCert = NFCUtils.toHexString(subTLVs
				.GetValue((short) 0x9f46));
		// 9F47
		ICPubKeyE = NFCUtils.toHexString(subTLVs
				.GetValue((short) 0x9f47));
		// 9f48
		ICPubKeyLast = NFCUtils.toHexString(subTLVs
				.GetValue((short) 0x9f48));

		// 8f
		CAPubKeyIndex = NFCUtils.toHexString(subTLVs
				.GetValue((short) 0x008f));
		// 90
		bankPubKeyCert = NFCUtils.toHexString(subTLVs
				.GetValue((short) 0x0090));
		// 92
		bankPubKeyLast = NFCUtils.toHexString(subTLVs
				.GetValue((short) 0x0092));
		// 9f32
		bankPubKeyE = NFCUtils
				.toHexString(subTLVs.GetValue((short) 0x9f32));
		// 9f4a
		AIPFlag = NFCUtils.toHexString(subTLVs.GetValue((short) 0x9f4a));
	}

	/**
	 * Fourteen values are joined in a fixed order with thirteen '#' separators, so anything
	 * splitting on '#' depends on this order. Empty fields keep their slot, e.g. "A##B".
	 */
	public String getSignResult() {
		StringBuilder bSignRes = new StringBuilder();
		if (!isSuccess()) {
			return bSignRes.toString();
		}
		bSignRes.append(RID);
		bSignRes.append("#");
		bSignRes.append(CAPubKeyIndex);
		bSignRes.append("#");
		bSignRes.append(bankPubKeyCert);
		bSignRes.append("#");
		bSignRes.append(bankPubKeyE);
		bSignRes.append("#");
		bSignRes.append(bankPubKeyLast);
		bSignRes.append("#");
		bSignRes.append(ICPubKeyCert);
		bSignRes.append("#");
		bSignRes.append(ICPubKeyE);
		bSignRes.append("#");
		bSignRes.append(ICPubKeyLast);
		bSignRes.append("#");
		bSignRes.append(staticData);
		bSignRes.append("#");
		bSignRes.append(AIP);
		bSignRes.append("#");
		bSignRes.append(AIPFlag);
		bSignRes.append("#");
		bSignRes.append(dataForSign);
		bSignRes.append("#");
		bSignRes.append(signRsp);
		bSignRes.append("#");
		bSignRes.append(CardNo);

		return bSignRes.toString();
	}
	
	public void setRID(String sRID)
	{
		RID = sRID;
	}
	
	public void setStaticData(String sStaticData)
	{
		staticData = sStaticData;
	}

	public void setAIP(String sAIP) {
		AIP = sAIP;
	}
	
	public void setDataForSign(String sDataForSign)
	{
		dataForSign = sDataForSign;
	}
	
	public void setSignRsp(String sSignRsp)
	{
		signRsp = sSignRsp;
		// getSignResult only emits the fields once this has marked success.
		setSuccess(true);
	}

	
	public void setErrMsg(String sErrMsg)
	{
		super.setErrMsg(sErrMsg);
		// Clearing the response keeps an earlier response from staying alongside an error message.
		signRsp = "";
	}
	
	public String getAIP()
	{
		return AIP;
	}

	public String getCardNo()
	{
		return CardNo;
	}
	
}
