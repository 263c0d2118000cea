package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.sortlistview.CheXi;
import com.alsarex.sortlistview.CheXing;
import com.alsarex.sortlistview.SortModel;
import com.alsarex.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarYuGuAActivityTest {

	private static CarYuGuAActivity start() {
		return Robolectric.buildActivity(CarYuGuAActivity.class).setup().get();
	}

	private static IntentForResult open(CarYuGuAActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachRowOpensItsPickerWithItsRequestCode() {
		CarYuGuAActivity activity = start();

		IntentForResult car = open(activity, R.id.relativelayout_choose_car);
		assertEquals(PinpaiActivity.class.getName(), car.intent.getComponent().getClassName());
		assertEquals(8, car.requestCode);
		IntentForResult time = open(activity, R.id.relativelayout_choose_time);
		assertEquals(ChoosesActivity.class.getName(), time.intent.getComponent().getClassName());
		assertEquals("1010165", time.intent.getStringExtra("dataTypeNo"));
		assertEquals(4, time.requestCode);
		IntentForResult place = open(activity, R.id.relativelayout_choose_sheng);
		assertEquals(ShengFenActivity.class.getName(), place.intent.getComponent().getClassName());
		assertEquals(3, place.requestCode);
		IntentForResult mileage = open(activity, R.id.relativelayout_licheng);
		assertEquals("1010166", mileage.intent.getStringExtra("dataTypeNo"));
		assertEquals(2, mileage.requestCode);
	}

	@Test
	public void pickedResultsFillTheScreen() {
		CarYuGuAActivity activity = start();

		Intent car = new Intent()
				.putExtra("chengxing", new CheXing("V1", "2015款 宝马 3系 320i", "5", "300000"))
				.putExtra("nianfen", new ShuJuZiDian("Y2015", "2015款"))
				.putExtra("chexi", new CheXi("3系", "", "S1"))
				.putExtra("pinpai", new SortModel("B1", "宝马", "B"))
				.putExtra("pinpaiList", new ArrayList<String>(Arrays.asList("宝马", "宝马 3系", "2015款", "2015款 宝马 3系 320i")));
		shadowOf(activity).receiveResult(open(activity, R.id.relativelayout_choose_car).intent, Activity.RESULT_OK, car);
		shadowOf(activity).receiveResult(open(activity, R.id.relativelayout_choose_time).intent, Activity.RESULT_OK,
				new Intent().putExtra("jieguo", new ShuJuZiDian("T2", "1-3年")));
		shadowOf(activity).receiveResult(open(activity, R.id.relativelayout_choose_sheng).intent, Activity.RESULT_OK,
				new Intent().putExtra("suozaidi", new ShuJuZiDian("110000", "北京"))
						.putExtra("chengshi", new ShuJuZiDian("110100", "北京市")));

		assertEquals("2015款 宝马 3系 320i", text(activity, R.id.tv_chexing));
		assertEquals("1-3年", text(activity, R.id.tv_time));
		assertEquals("T2", MySharedPreferences.getValue(activity, "time_code"));
		assertEquals("北京  北京市", text(activity, R.id.tv_sheng));
	}

	@Test
	public void estimateAsksForTheFirstMissingChoice() {
		CarYuGuAActivity activity = start();

		activity.findViewById(R.id.bt_rightnow).performClick();

		assertEquals("请选择车的型号", ShadowToast.getTextOfLatestToast());
	}
}
