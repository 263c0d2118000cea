package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeRenXinXiActivityTest {

	@Test
	public void profileScreensStartAndCheckTheirInput() {
		GeRenXinXiActivity info = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		info.findViewById(R.id.relativelayout_phone_number).performClick();
		assertEquals(PhoneNumberActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		MySharedPreferences.setValue(info, "phonenumber", "13812345678");
		PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
		assertEquals("138****5678", ((TextView) phone.findViewById(R.id.tv_phone)).getText().toString());

		ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		((EditText) change.findViewById(R.id.et_xinhao)).setText("1391234");
		change.findViewById(R.id.tv_getnumber).performClick();
		assertEquals("手机号码格式不对,请重新输入", ShadowToast.getTextOfLatestToast());

		CustomerSuggestionActivity suggestion = Robolectric
				.buildActivity(CustomerSuggestionActivity.class).setup().get();
		((EditText) suggestion.findViewById(R.id.et_jianyi)).setText("建议");
		suggestion.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("请先登录或者注册", ShadowToast.getTextOfLatestToast());
	}
}
