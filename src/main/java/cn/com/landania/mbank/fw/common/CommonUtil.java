/*
 * Static helpers that reformat amount and rate text typed into Android input fields and size view
 * text by its length. formatMoneyEditText caps the integer digits and the decimals, then hands the
 * result to moneyCommaEdit for thousands grouping. formatRateEditText caps a rate's digits and
 * rejects values above 100 with a dialog, using the static showErrorSign counter so that only one
 * dialog opens. Both rewrite the field only when the text changes and then move the cursor to the
 * end. setViewText fills a view by id and then calls adaptiveTextSize, which picks a font size
 * from the text length.
 */
package cn.com.landania.mbank.fw.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.fw.utils.MessageUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CommonUtil {

	/**
	 * The pattern groups integer digits by thousands and always shows exactly two decimals.
	 */
	static DecimalFormat fmt = new DecimalFormat("##,###,###,##0.00");

	private static String tag = CommonUtil.class.getSimpleName();

	/**
	 * 格式化编辑框金额
	 * */
	public static void formatMoneyEditText(EditText txtSaveAmt, int intLength) {
		// 从编辑框取出金额，去掉“,”
		String strOriValue = txtSaveAmt.getText().toString().replace(",", "");
		// A leading dot gets a "0" so that ".5" becomes "0.5" and passes the indexOf(".") > 0
		// tests below as having a decimal part.
		if (strOriValue.indexOf(".") == 0) {
			strOriValue = "0" + strOriValue;
		}
		String strBeforeInteger; // 小数点前部分
		String strBeforeTail = ""; // 小数点后2位	

		// 判断是否有“.”
		if (strOriValue.indexOf(".") > 0) {
			strBeforeInteger = strOriValue.substring(0, strOriValue.indexOf("."));
			// The tail keeps the dot itself, so ".123" has length 4.
			strBeforeTail = strOriValue.substring(strOriValue.indexOf("."), strOriValue.length());

		} else {
			strBeforeInteger = strOriValue;
		}
		// An integer part longer than intLength is cut to its first intLength digits, so intLength
		// 5 turns "1234567" into "12345". Otherwise a part of two or more digits goes through
		// Long.parseLong to drop leading zeros, so "007" becomes "7". Non-digit text throws
		// NumberFormatException here.
		if (strBeforeInteger.length() > intLength) {
			strBeforeInteger = strBeforeInteger.substring(0, intLength);
		} else if (strBeforeInteger.length() > 1) {
			strBeforeInteger = Long.parseLong(strBeforeInteger) + "";
		}
		// Three characters are the dot plus two decimals, so ".456" becomes ".45".
		if (strBeforeTail.length() > 3) {
			strBeforeTail = strBeforeTail.substring(0, 3);
		}
		if (strOriValue.indexOf(".") > 0) {
			strOriValue = strBeforeInteger + strBeforeTail;
		} else {
			strOriValue = strBeforeInteger;
		}

		String afterMoney = moneyCommaEdit(strOriValue);
		CMBCLog.i("txtSaveAmt", afterMoney + " "
				+ txtSaveAmt.getText().toString().trim());
		// The field is rewritten only when formatting changed the text. The cursor is then put at
		// the end so that typing continues after the last digit.
		if (!afterMoney.equals(txtSaveAmt.getText().toString().trim())) {
			txtSaveAmt.setText(afterMoney);
			txtSaveAmt.requestFocus();
			txtSaveAmt.setSelection(txtSaveAmt.getText().toString().length());
		}
	}

	/**
	 * 功能描述：给金额加“,”，传入参数为未进行过处理的金额（抽出）
	 * */
	public static String moneyCommaEdit(String strBefore) {
		// Existing commas are removed first, so text that is already grouped is not grouped twice.
		strBefore = strBefore.replaceAll(",", "");
		String strBeforeInteger; // 小数点前部分
		String strBeforeTail = ""; // 小数点后部分
		String strAfterNum = "";
		int iCount = 0;
		// 判断是否有“.”
		if (strBefore.indexOf(".") > 0) {
			strBeforeInteger = strBefore.substring(0, strBefore.indexOf("."));

			strBeforeTail = strBefore.substring(strBefore.indexOf("."), strBefore.length());
		} else {
			strBeforeInteger = strBefore;
		}

		int iSize = strBeforeInteger.length();
		if (iSize > 3) {
			// The loop builds (iSize-1)/3 groups from the right. For "1234567", iSize is 7, which
			// gives two groups: "567", then "234", and the prefix "1" makes "1,234,567". For
			// "123456" one group "456" plus the prefix "123" gives "123,456".
			for (int i = 1; i <= (iSize - 1) / 3; i++) {
				strAfterNum = "," + strBeforeInteger.substring(iSize - i * 3, iSize - i * 3 + 3) + strAfterNum;
				iCount++;
			}
			strAfterNum = strBeforeInteger.substring(0, iSize - iCount * 3) + strAfterNum;
		} else {
			strAfterNum = strBeforeInteger;
		}
		if (strBefore.indexOf(".") > 0) {
			strAfterNum += strBeforeTail;
		}
		return strAfterNum;
	}

	/**
	 * The pattern allows at most len decimals and drops trailing zeros. Locale.US keeps "." as the
	 * separator that the split below relies on. With len 2, "3.1" formats to "3.1" and is padded
	 * to "3.10", and "5" becomes "5.00". Non-numeric input throws from Double.valueOf.
	 */
	public static String formatMoney(String num, int len) {
		StringBuffer buff = new StringBuffer();
		buff.append("###.");
		for (int i = 0; i < len; i++)
			buff.append("#");
		NumberFormat formater = new DecimalFormat(buff.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		String result = formater.format(Double.valueOf(num));
		if (result.indexOf(".") == -1)
			result += ".00";
		if (result.split("\\.")[1].length() == 1)
			result += "0";

		return result;
	}

	public static String getMoneyByEditText(EditText txtSaveAmt) {
		// Commas and surrounding whitespace are removed. Empty input yields "0", so callers always
		// get a parseable string.
		String amt = txtSaveAmt.getText().toString().replace(",", "").trim();
		if (amt.length() == 0) {
			amt = "0";
		}
		return amt;
	}

	/**
	 * 格式化计算器的利率
	 * */
	public static void formatRateEditText(EditText txtRate) {
		// 从编辑框取出利率 去掉“,”
		String strOriValue = txtRate.getText().toString().replace(",", "");
		CMBCLog.d(tag, "利率输入框判断strOriValue:" + strOriValue);
		int rateIntLength;
		// As with money, ".5" is turned into "0.5".
		if (strOriValue.indexOf(".") == 0) {
			strOriValue = "0" + strOriValue;
		}
		String strBeforeInteger; // 小数点前部分
		String strBeforeTail = ""; // 小数点及其后部分

		// 判断是否有“.”
		if (strOriValue.indexOf(".") > 0) {
			strBeforeInteger = strOriValue.substring(0, strOriValue.indexOf("."));
			strBeforeTail = strOriValue.substring(strOriValue.indexOf("."), strOriValue.length());
			int rateDoubleLength = strBeforeTail.length();
			CMBCLog.d(tag, "处理前计算器利率整数:" + strBeforeTail); // .123456小数点后位数
			// Five characters are the dot plus four decimals, so ".123456" becomes ".1234".
			if (rateDoubleLength > 5) {
				strBeforeTail = strBeforeTail.substring(0, 5);
			}
		} else {
			strBeforeInteger = strOriValue;
		}
		CMBCLog.d(tag, " strBeforeInteger小数:" + strBeforeInteger);
		rateIntLength = strBeforeInteger.length();
		CMBCLog.d(tag, "处理后计算器利率整数:" + strBeforeTail + ",strBeforeInteger小数:" + strBeforeInteger);
		// The integer part is cut to seven digits. Otherwise, with two or more digits, leading
		// zeros are dropped through Long.parseLong.
		if (rateIntLength > 7) {
			strBeforeInteger = strBeforeInteger.substring(0, 7);
		} else if (rateIntLength > 1) {
			strBeforeInteger = Long.parseLong(strBeforeInteger) + "";
		}
		if (strBeforeTail.length() > 7) {
			strBeforeTail = strBeforeTail.substring(0, 7);
		}
		if (strOriValue.indexOf(".") > 0) {
			strOriValue = strBeforeInteger + strBeforeTail;
		} else {
			strOriValue = strBeforeInteger;
		}

		if (!TextUtils.isEmpty(strOriValue) && Double.parseDouble(strOriValue) > 100) {
			// showErrorSign counts violations since the dialog was last closed. The dialog only shows
			// on the first one, and OK, the back key or a tap outside resets the count to 0.
			showErrorSign++;
			AlertDialog.Builder builder = new AlertDialog.Builder(txtRate.getContext());
			builder.setTitle("提示");
			builder.setMessage("利率不能够超过100%");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showErrorSign = 0;
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showErrorSign = 0;
				}
			});
			if (showErrorSign == 1) {
				MessageUtils.showDialog(builder);
			}
			// The last character of the rebuilt text is removed, so typing "1005" leaves "100".
			strOriValue = strOriValue.substring(0, strOriValue.length() - 1);

		}
		if (!strOriValue.equals(txtRate.getText().toString().trim())) {
			txtRate.setText(strOriValue);
			txtRate.requestFocus();
			txtRate.setSelection(txtRate.getText().toString().length());
		}
	}

	/**
	 * The counter is static, so every rate field shares it.
	 */
	private static int showErrorSign;

	/**
	 * 自适应文本尺寸
	 * 
	 * @param tv
	 *            TextView、EditText子类
	 * @param isWholeScreen
	 *            是否全屏大小
	 */
	public static void adaptiveTextSize(Object tv, boolean isWholeScreen) {
		// EditText is tested before TextView because it is a subclass of TextView. Any other
		// object, including null, is left unchanged. With a normal screen, text shorter than 12
		// characters gets 24sp, shorter than 14 gets 20sp, shorter than 17 gets 16sp, and longer
		// text gets 12sp. Full-screen sizes are each 2sp smaller, so 13 characters give 20sp
		// normally and 18sp full screen.
		String text = "";
		if (tv instanceof EditText) {
			text = ((EditText) tv).getText().toString();
		} else if (tv instanceof TextView) {
			text = ((TextView) tv).getText().toString();
		}
		int textSize = 0;
		if (!isWholeScreen) {
			if (text.length() < 12) { // 普通屏幕
				textSize = 24;
			} else if (text.length() < 14) {
				textSize = 20;
			} else if (text.length() < 17) {
				textSize = 16;
			} else {
				textSize = 12;
			}
		} else {
			if (text.length() < 12) { // 全屏
				textSize = 22;
			} else if (text.length() < 14) {
				textSize = 18;
			} else if (text.length() < 17) {
				textSize = 14;
			} else {
				textSize = 10;
			}
		}
		// The size is set in scaled pixels, so the user's font-scale setting also applies.
		if (tv instanceof EditText) {
			((EditText) tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} else if (tv instanceof TextView) {
			((TextView) tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	public static void setViewText(Activity act, Integer editId, String text) {
		// Null or empty text is written as "". An id that finds no view results in no change.
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		View tv = act.findViewById(editId);
		if (tv instanceof EditText) {
			((EditText) tv).setText(text);
		} else if (tv instanceof TextView) {
			((TextView) tv).setText(text);
		}
		adaptiveTextSize(tv, false);
	}

}
