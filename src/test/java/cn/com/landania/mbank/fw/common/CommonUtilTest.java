/*
 * Checks CommonUtil's money and rate helpers, both on a live EditText and on plain strings. The
 * money helpers group digits with commas, cut the integer part to a given length, fix the number
 * of decimals and keep a point as the decimal mark under a comma-decimal locale. The rate helpers
 * keep four decimals and refuse values above 100 with an alert dialog.
 */
package cn.com.landania.mbank.fw.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	/**
	 * Each call builds a fresh activity so that the EditText is attached to a window; the helpers
	 * rewrite its text in place.
	 */
	private EditText box(String text) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText edit = new EditText(activity);
		activity.setContentView(edit);
		edit.setText(text);
		return edit;
	}

	@Test
	public void moneyBoxIsGroupedAndCut() {
		EditText edit = box("001234567.891");
		CommonUtil.formatMoneyEditText(edit, 9);
		assertEquals("1,234,567.89", edit.getText().toString());
		// getMoneyByEditText returns the amount without the grouping commas the formatter added.
		assertEquals("1234567.89", CommonUtil.getMoneyByEditText(edit));

		// 整数部分超长时截断
		edit.setText("12345678901");
		CommonUtil.formatMoneyEditText(edit, 9);
		assertEquals("123,456,789", edit.getText().toString());
	}

	@Test
	public void moneyText() {
		assertEquals("123,456", CommonUtil.moneyCommaEdit("123456"));
		assertEquals("1,234,567.5", CommonUtil.moneyCommaEdit("1,234567.5"));
		assertEquals("3.00", CommonUtil.formatMoney("3", 2));
		assertEquals("3.50", CommonUtil.formatMoney("3.5", 2));
		// 3.4567 to three places gives 3.457 rather than 3.456, so formatMoney rounds rather than
		// cuts.
		assertEquals("3.457", CommonUtil.formatMoney("3.4567", 3));
		// 设备语言以逗号作小数点时仍用点
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("3.50", CommonUtil.formatMoney("3.5", 2));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void rateKeepsFourDecimals() {
		EditText edit = box(".123456");
		CommonUtil.formatRateEditText(edit);
		assertEquals("0.1234", edit.getText().toString());
		// No dialog is expected while the rate stays within range.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateAboveHundredIsRefused() {
		EditText edit = box("1005");
		CommonUtil.formatRateEditText(edit);
		assertEquals("100", edit.getText().toString());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
