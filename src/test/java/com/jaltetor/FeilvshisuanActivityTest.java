/*
 * Checks the financing fee calculator, which recomputes the monthly payment whenever the amount or
 * the term changes. qixian opens the term dialog and clicks one of its items. The monthly payment
 * is the amount plus a fee rate that depends on the term, spread over that term.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeilvshisuanActivityTest {

	private static String text(FeilvshisuanActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The term is picked from an AlertDialog list; item is the position in that list.
	 */
	private static void qixian(FeilvshisuanActivity activity, int item) {
		activity.findViewById(R.id.relativelayout_rongziqixian).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void monthlyPaymentIsAmountPlusFeeOverTheChosenTerm() {
		FeilvshisuanActivity activity = Robolectric.buildActivity(FeilvshisuanActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_rongziedu)).setText("120000");

		// Item 1 is 24 months at 10%: (120000 + 12000) / 24 = 5500.00.
		qixian(activity, 1);
		assertEquals("24个月", text(activity, R.id.tv_rongziqixian));
		assertEquals("10%", text(activity, R.id.tv_shouxufei));
		assertEquals("5500.00元", text(activity, R.id.tv_meiyuehuankuane));

		// Item 2 raises the fee to 15%: 120000 + 18000 = 138000, and 138000 / 36 = 3833.33, so
		// this item's term is 36 months.
		qixian(activity, 2);
		assertEquals("15%", text(activity, R.id.tv_shouxufei));
		assertEquals("3833.33元", text(activity, R.id.tv_meiyuehuankuane));
	}

	@Test
	public void emptyAmountAsksForIt() {
		FeilvshisuanActivity activity = Robolectric.buildActivity(FeilvshisuanActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_rongziedu)).setText("120000");
		((EditText) activity.findViewById(R.id.et_rongziedu)).setText("");

		assertEquals("请输入融资额度", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.tv_meiyuehuankuane));
		assertEquals("5%", text(activity, R.id.tv_shouxufei));
	}
}
