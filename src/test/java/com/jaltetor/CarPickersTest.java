package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.sortlistview.CheXing;
import com.alsarex.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The brand, year and province pickers hand the next screen's result back with their own pick. */
@RunWith(RobolectricTestRunner.class)
public class CarPickersTest {

	/** Hands the screen a server reply, then taps its first row. */
	private static IntentForResult replyAndPick(Activity activity, Handler handler, int list, String reply) {
		handler.obtainMessage(0, reply).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) activity.findViewById(list)).performItemClick(null, 0, 0);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void brandGoesBackWithTheSeriesResult() {
		PinpaiActivity activity = Robolectric.buildActivity(PinpaiActivity.class).setup().get();

		IntentForResult series = replyAndPick(activity, activity.handler, R.id.country_lvcountry,
				"{\"jsonInfo\":[{\"carBrandCode\":\"B1\",\"carBrandName\":\"宝马\",\"letter\":\"B\"}]}");
		assertEquals(CheXiActivity.class.getName(), series.intent.getComponent().getClassName());
		assertEquals("B1", series.intent.getStringExtra("makecode"));
		assertEquals(Arrays.asList("宝马"), series.intent.getSerializableExtra("pinpaiList"));
		shadowOf(activity).receiveResult(series.intent, Activity.RESULT_OK,
				new Intent().putExtra("nianfen", new ShuJuZiDian("Y2015", "2015款")));

		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("B1", ((SortModel) result.getSerializableExtra("pinpai")).getId());
		assertEquals("Y2015", ((ShuJuZiDian) result.getSerializableExtra("nianfen")).getCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void yearLeadsTheModelScreensTextAndGoesBackWithTheModel() {
		Intent start = new Intent().putExtra("pinpaiList", new ArrayList<String>(Arrays.asList("宝马", "宝马 3系")))
				.putExtra("text", "宝马 3系").putExtra("makecode", "B1").putExtra("carSeriesCode", "S1");
		NainFenActivity activity = Robolectric.buildActivity(NainFenActivity.class, start).setup().get();

		IntentForResult models = replyAndPick(activity, activity.handler, R.id.tv_chooses_list,
				"{\"jsonInfo\":[{\"carYearsCode\":\"Y2015\",\"carYearsName\":\"2015款\"}]}");
		assertEquals(CheXingActivity.class.getName(), models.intent.getComponent().getClassName());
		assertEquals("2015款 宝马 3系", models.intent.getStringExtra("text"));
		assertEquals("2015款", ((List<?>) models.intent.getSerializableExtra("pinpaiList")).get(2));
		shadowOf(activity).receiveResult(models.intent, Activity.RESULT_OK,
				new Intent().putExtra("chengxing", new CheXing("V1", "2015款 宝马 3系 320i", "5", "300000")));

		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Y2015", ((ShuJuZiDian) result.getSerializableExtra("nianfen")).getCode());
		assertEquals("V1", ((CheXing) result.getSerializableExtra("chengxing")).getCarCode());
	}

	@Test
	public void provinceGoesBackWithTheChosenCity() {
		ShengFenActivity activity = Robolectric.buildActivity(ShengFenActivity.class,
				new Intent().putExtra("con", "")).setup().get();

		IntentForResult cities = replyAndPick(activity, activity.handler, R.id.tv_chooses_list,
				"{\"jsonInfo\":[{\"provinceCode\":\"110000\",\"provinceName\":\"北京\"}]}");
		assertEquals(ChengshiActivity.class.getName(), cities.intent.getComponent().getClassName());
		assertEquals("110000", cities.intent.getStringExtra("provinceCode"));
		shadowOf(activity).receiveResult(cities.intent, Activity.RESULT_OK,
				new Intent().putExtra("chengshi", new ShuJuZiDian("110100", "北京市")));

		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("北京", ((ShuJuZiDian) result.getSerializableExtra("suozaidi")).getValue());
		assertEquals("110100", ((ShuJuZiDian) result.getSerializableExtra("chengshi")).getCode());
	}
}
