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

@RunWith(RobolectricTestRunner.class)
public class FeilvshisuanActivityTest {

	@Test
	public void monthlyPaymentIsAmountPlusFeeOverTerm() {
		FeilvshisuanActivity activity = Robolectric.buildActivity(FeilvshisuanActivity.class)
				.setup().get();

		((EditText) activity.findViewById(R.id.et_rongziedu)).setText("120000");
		activity.findViewById(R.id.relativelayout_rongziqixian).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		assertEquals("24个月", ((TextView) activity.findViewById(R.id.tv_rongziqixian)).getText().toString());
		assertEquals("10%", ((TextView) activity.findViewById(R.id.tv_shouxufei)).getText().toString());
		assertEquals("5500.00元",
				((TextView) activity.findViewById(R.id.tv_meiyuehuankuane)).getText().toString());
	}
}
