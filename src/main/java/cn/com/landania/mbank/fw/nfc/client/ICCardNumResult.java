/*
 * Keeps the card number read from IC card data, and ties it to the base result's success flag. A
 * valid number is stored and marks success; a missing or empty one records an error and clears the
 * number.
 */
package cn.com.landania.mbank.fw.nfc.client;

public class ICCardNumResult extends ICResult {

	private String CardNum = "";

	public ICCardNumResult() {
		super();
	}

	public String getCardNum() {
		// Callers get an empty string whenever the result is not marked successful, even if a
		// number was stored.
		return !isSuccess() ? "" : CardNum;
	}

	private void setCardNum(String sCardNum) {
		if (sCardNum == null) {
			setErrMsg("获取IC卡号异常（NULL）。");
		} else if ("".equals(sCardNum)) {
			setErrMsg("获取IC卡号异常（空字符）。");
		} else {
			this.CardNum = sCardNum;
			setSuccess(true);
		}
	}
	
	public void setErrMsg(String sErrMsg) {
		super.setErrMsg(sErrMsg);
		// Clearing here keeps an earlier number from surviving an error.
		this.CardNum = "";
	}

	public void setCardNumfromTlvs(final ISO7816.BerHouse subTLVs) {
		byte[] yyCardNum = new byte[0];
		if (subTLVs.GetValue((short) 0x005a) != null) {
			yyCardNum = subTLVs.GetValue((short) 0x005a);
		}
		if (yyCardNum == null || yyCardNum.length == 0) {
			setErrMsg("IC卡交互失败：未读取到卡号");
		} else {
			// Removes every F character from the hex text, e.g. "1234FF" becomes "1234".
			String sCardNum = NFCUtils.toHexString(yyCardNum).replaceAll("F","");
			setCardNum(sCardNum);
		}
	}
}
