package com.alsarex.fragment;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import com.jaltetor.FinancingPlanActivity;
import com.jaltetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankcardFragmentTest {

	/** 逐位输入卡号：每 4 位一个空格，光标跟在最后一位后面 */
	@Test
	public void cardNumberIsGroupedByFourWhileTyping() {
		FinancingPlanActivity activity = Robolectric.buildActivity(FinancingPlanActivity.class).setup().get();
		EditText card = (EditText) activity.findViewById(R.id.et_backcard_idcard1);
		for (char c : "6222021234567890123".toCharArray()) {
			Editable text = card.getText();
			text.insert(Selection.getSelectionEnd(text), String.valueOf(c));
		}
		assertEquals("6222 0212 3456 7890 123", card.getText().toString());
		assertEquals(card.length(), card.getSelectionEnd());

		// 粘贴整串也重新分组
		card.setText("62220212345678");
		assertEquals("6222 0212 3456 78", card.getText().toString());
	}
}
