/*
 * Runs a member's loan application through ApplyActivity's three steps under Robolectric. It then
 * checks what the StandIn server stored and what the member home shows after back-office calls.
 * Each test registers a fresh number, which also logs in, then opens the application from the
 * member home, fills the personal and car steps, supplies photos by camera or gallery, and
 * submits. Progress is followed through the "node" preference: N0001 after the personal step,
 * N0003 once submitted, then N0004, N0010 or N0011 after the back office approves, returns or
 * rejects.
 */
package com.jaltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.sortlistview.CheXi;
import com.alsarex.sortlistview.CheXing;
import com.alsarex.sortlistview.SortModel;
import com.alsarex.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/** The loan application (personal, car, upload) and the back office's answer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

	/**
	 * Shared by all tests in the class, so each test registers its own phone number.
	 */
	@ClassRule
	public static StandIn server = new StandIn();

	/** 媒体库：targetSdk 低于 30 时，系统先把拍照 Intent 的 file:// 输出地址交给它扫描；这里扫描结果就是文件地址 */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Registered again before each test under the media store's authority, since Robolectric
		// builds a fresh environment for every test.
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
	}

	/** The stand-in's wait with the main thread's clock running on, for the screens' delayed steps. */
	static void await(BooleanSupplier done) throws InterruptedException {
		StandIn.await(Duration.ofMillis(100), done);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Waits for a started screen, consumes it and returns its class name. Unlike AccountTest's
	 * started, it never returns null.
	 */
	private static String started(Activity activity) throws InterruptedException {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Registers through ZhuCeActivity, which logs the new member in. */
	private static void member(String phone) throws Exception {
		ZhuCeActivity zhuce = Robolectric.buildActivity(ZhuCeActivity.class,
				new Intent().putExtra("fromwhere", "moshixuanze")).setup().get();
		type(zhuce, R.id.et_phonenumber, phone);
		zhuce.findViewById(R.id.tv_getnumber).performClick();
		await(() -> server.smsCode(phone, "0") != null);
		type(zhuce, R.id.et_number, server.smsCode(phone, "0"));
		type(zhuce, R.id.et_password, "secret1");
		type(zhuce, R.id.et_password_again, "secret1");
		// Registration succeeds only with the code the server sent, so passing this check leaves a
		// logged-in member.
		zhuce.findViewById(R.id.bt_finish).performClick();
		assertEquals(ZhuCeChengGongActivity.class.getName(), started(zhuce));
	}

	/** 申请融资 on the member home, through the notes at N0000. */
	private static ApplyActivity apply() throws Exception {
		MainLLActivity home = Robolectric.buildActivity(MainLLActivity.class).setup().get();
		home.findViewById(R.id.bt_shenqingrongzi).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// When the home opens the notes screen first, its confirm click yields the intent that
		// reaches the application; otherwise the home's own intent goes straight there.
		if (next.getComponent().getClassName().equals(NeedToKnowActivity.class.getName())) {
			NeedToKnowActivity notes = Robolectric.buildActivity(NeedToKnowActivity.class, next).setup().get();
			notes.findViewById(R.id.bt_i_konw).performClick();
			next = shadowOf(notes).getNextStartedActivity();
		}
		// Built from that intent so whatever extras it carries reach the screen.
		return Robolectric.buildActivity(ApplyActivity.class, next).setup().get();
	}

	/** Personal step, then the car step with the brand picker's result handed back. */
	private static ApplyActivity personalAndCar() throws Exception {
		ApplyActivity activity = apply();
		// The gray car tab shows that the car step is not yet active.
		assertEquals(Color.GRAY, color(activity, R.id.tv_apply_car));
		activity.findViewById(R.id.but_personal_next).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_personal_name, "张三");
		type(activity, R.id.et_personal_idcar, "110101199001011234");
		type(activity, R.id.et_personal_xiangxidizhi, "北京市东城区一号");
		activity.findViewById(R.id.but_personal_next).performClick();
		// The car step's views appear only after the personal step's reply, so the test waits for
		// its next button to exist.
		await(() -> activity.findViewById(R.id.but_car_next) != null);
		assertEquals("N0001", MySharedPreferences.getValue(activity, "node"));

		type(activity, R.id.ev_car_chepai, "京A12345");
		activity.findViewById(R.id.but_car_next).performClick();
		assertEquals("请选择车的型号", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ll_car_pinpai).performClick();
		// The brand picker is started for a result; the test never runs it and hands back the four
		// picks directly.
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PinpaiActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putExtra("pinpai", new SortModel("B01", "大众", "D"))
				.putExtra("chexi", new CheXi("朗逸", "Lavida", "S01"))
				.putExtra("nianfen", new ShuJuZiDian("Y2015", "2015款"))
				.putExtra("chengxing", new CheXing("M01", "1.6L 手动", "5", "98000")));
		// The label joins the brand name and the model name with a space, "大众" and "1.6L 手动" here,
		// leaving out series and year.
		assertEquals("大众 1.6L 手动", ((TextView) activity.findViewById(R.id.tv_car_pinpai)).getText().toString());
		type(activity, R.id.et_car_gouchejia, "100000");
		type(activity, R.id.et_rongziedu, "60000");
		type(activity, R.id.tv_car_rongziqixian, "24");
		activity.findViewById(R.id.but_car_next).performClick();
		await(() -> activity.findViewById(R.id.but_upload_next) != null);
		assertEquals(activity.getResources().getColor(R.color.blue), color(activity, R.id.tv_apply_uploads));
		return activity;
	}

	private static int color(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	/** Fills the slots: the first through the camera, the others picked from the gallery. */
	private static void photos(ApplyActivity activity, int... slots) throws Exception {
		for (int slot : slots) {
			activity.findViewById(slot).performClick();
			// Only the ID card front slot uses the camera; every other slot goes through the
			// gallery, so both paths are covered.
			boolean camera = slot == R.id.iv_upload_sfzzm;
			activity.findViewById(camera ? R.id.but_upload_paizhao : R.id.but_upload_xiangce).performClick();
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			// A camera picture goes to the output Uri the screen put in its intent. A gallery pick
			// is a file the test creates and returns as the result data.
			File picture = camera ? new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
					: new File(activity.getFilesDir(), "gallery" + slot + ".jpg");
			OutputStream os = new FileOutputStream(picture);
			// Each picture is an 800 by 600 JPEG at quality 90, written before the result is
			// delivered so the screen finds a complete file.
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
					camera ? null : new Intent().setData(Uri.fromFile(picture)));
			// Idling the main looper lets the screen finish handling this result before the next
			// slot is clicked.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * These are the five slots that must be filled. iv_upload_cldjb3 is a sixth slot, used only in
	 * the missing-photo test.
	 */
	private static final int[] FIVE = {R.id.iv_upload_sfzzm, R.id.iv_upload_sfzfm, R.id.iv_upload_cljsz,
			R.id.iv_upload_cldjb1, R.id.iv_upload_cldjb2};

	/** 下一步 on the upload step, the pickers' intents cleared from the started list. */
	private static void next(ApplyActivity activity) {
		// Drains the started intents with an empty loop, so that started() after the click sees
		// the screen the submit opens rather than a picker.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		activity.findViewById(R.id.but_upload_next).performClick();
	}

	/** 下一步 on the upload step, with its progress dialog, until the screen goes to the member home. */
	private static void submitted(ApplyActivity activity) throws Exception {
		next(activity);
		// The progress dialog is checked right after the click, while the submit is still pending.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(MainLLActivity.class.getName(), started(activity));
		assertEquals("N0003", MySharedPreferences.getValue(activity, "node"));
	}

	/** The pictures the stand-in stored for the member's applySerial: named by serial, total and index, in index order. */
	private static File[] stored(int total) {
		String serial = MySharedPreferences.getValue(RuntimeEnvironment.getApplication(), "applySerial");
		File[] files = new File(server.getRoot(), "uploads").listFiles((dir, name) -> name.startsWith(serial + "_"));
		// listFiles returns null when the uploads folder does not exist yet; that is taken here as
		// no files.
		files = files == null ? new File[0] : files;
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			// Sorting by name puts the files in index order, and the check demands indexes 1, 2, 3
			// with no gap. With total 5, for example, the first name must start with the serial
			// and _5_1_, followed by eight digits, an underscore and six digits.
			assertTrue(files[i].getName(), files[i].getName().matches(serial + "_" + total + "_" + (i + 1) + "_\\d{8}_\\d{6}\\.jpg"));
		}
		return files;
	}

	/** The back office's call, over HTTPS as any client makes it. */
	static void backOffice(String action, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("https://crb.lender.example:9443/backoffice/" + action).openConnection();
		conn.setDoOutput(true);
		// setDoOutput(true) makes the connection send a POST with the JSON as its body.
		conn.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		String reply = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// getInputStream throws on an error status, so reaching this line means a reply arrived.
		// It must carry retCode "0", and the reply itself is the failure message.
		assertTrue(reply, reply.contains("\"retCode\":\"0\""));
	}

	/** The member home refreshed with b3 (its strip at N0003); answers the stage it shows. */
	private static MainLLActivity refreshed() throws Exception {
		MainLLActivity home = Robolectric.buildActivity(MainLLActivity.class).setup().get();
		home.findViewById(R.id.b3).performClick();
		// Waits until the node moves off N0003, the value it holds before a back-office answer;
		// the caller then checks which node it moved to.
		await(() -> !MySharedPreferences.getValue(home, "node").equals("N0003"));
		return home;
	}

	/** The whole application with five photos, to N0003. */
	private static ApplyActivity underReview() throws Exception {
		ApplyActivity activity = personalAndCar();
		photos(activity, FIVE);
		submitted(activity);
		return activity;
	}

	@Test
	public void wholeApplicationGoesToReviewAndTheBackOfficeApprovesIt() throws Exception {
		member("13900000001");
		ApplyActivity activity = underReview();

		JSONObject user = server.user("13900000001");
		assertEquals("张三 110101199001011234 北京市东城区一号", user.getString("name") + " " + user.getString("idCardNo") + " " + user.getString("address"));
		JSONObject loan = user.getJSONObject("loan");
		// The car step stores the codes from the picker's result (B01, S01, Y2015, M01), not the
		// names shown on screen.
		assertEquals("京A12345 B01 S01 Y2015 M01 100000 60000 24", loan.getString("carNo") + " " + loan.getString("carBrandCode") + " "
				+ loan.getString("carSeriesCode") + " " + loan.getString("carYearsCode") + " " + loan.getString("carInfoCode") + " "
				+ loan.getString("purchasePrice") + " " + loan.getString("amount") + " " + loan.getString("term"));
		// 5 张，原样存下
		File[] files = stored(5);
		assertEquals(5, files.length);
		// Each stored file must equal, byte for byte, some file the app left in its cache dir
		// under the scal_ prefix, so the server keeps uploads unchanged.
		File[] sent = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("scal_"));
		for (File file : files) {
			byte[] bytes = Files.readAllBytes(file.toPath());
			assertTrue(file.getName(), Arrays.stream(sent).anyMatch(f -> Arrays.equals(bytes, read(f))));
		}

		// Approves less than was asked, 50000 over 12 instead of 60000 over 24; the approved
		// values are recorded apart from the request.
		backOffice("approve", "{\"phoneNum\":\"13900000001\",\"amount\":\"50000\",\"term\":\"12\"}");
		MainLLActivity home = refreshed();
		assertEquals("N0004", MySharedPreferences.getValue(home, "node"));
		assertEquals("恭喜您，融资申请已经审核通过，请点击电子签约，选择融资方案。", ((TextView) home.findViewById(R.id.tv7)).getText().toString());
		loan = server.user("13900000001").getJSONObject("loan");
		assertEquals("50000 12", loan.getString("approvedAmount") + " " + loan.getString("approvedTerm"));
	}

	/**
	 * Wraps the checked IOException in an AssertionError so the read can sit inside the anyMatch
	 * lambda.
	 */
	static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aMissingPhotoIsCaughtAndSixPhotosAreSentAsSix() throws Exception {
		member("13900000002");
		ApplyActivity activity = personalAndCar();
		// 第三张(驾驶证)没有，第六张有
		photos(activity, R.id.iv_upload_sfzzm, R.id.iv_upload_sfzfm, R.id.iv_upload_cldjb1, R.id.iv_upload_cldjb2, R.id.iv_upload_cldjb3);
		// With the third slot empty the upload is refused, even though a sixth photo was given.
		next(activity);
		assertEquals("资料请准备完整再上传！", ShadowToast.getTextOfLatestToast());
		// Zero files under total 6 confirms that nothing was stored.
		assertEquals(0, stored(6).length);

		// Filling only the missing slot keeps the other five pictures, so the retry sends all six.
		photos(activity, R.id.iv_upload_cljsz);
		submitted(activity);
		assertEquals(6, stored(6).length);
	}

	@Test
	public void aSessionTheStandInNoLongerKnowsLeadsToLogInAgain() throws Exception {
		member("13900000003");
		ApplyActivity activity = personalAndCar();
		photos(activity, FIVE);
		server.restart(); // 重启：用户还在，会话没了
		// The submit now finds no session. The screen opens login instead, closes its progress
		// dialog and leaves the node at N0002.
		next(activity);
		assertEquals(YouKeActivity.class.getName(), started(activity));
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		assertEquals("N0002", MySharedPreferences.getValue(activity, "node"));

		YouKeActivity login = Robolectric.buildActivity(YouKeActivity.class).setup().get();
		type(login, R.id.et_dengluzhanghao, "13900000003");
		// secret1 is the password member() always registers.
		type(login, R.id.et_mima, "secret1");
		login.findViewById(R.id.bt_denglu).performClick();
		assertEquals(MainLLActivity.class.getName(), started(login));
		// The same ApplyActivity, with its photos still in place, submits again once the member
		// has logged in.
		submitted(activity);
	}

	@Test
	public void aReturnedApplicationReopensAtItsFirstStepAndCanThenBeRejected() throws Exception {
		member("13900000004");
		underReview();
		backOffice("return", "{\"phoneNum\":\"13900000004\",\"reason\":\"行驶证照片不清楚\"}");
		MainLLActivity home = refreshed();
		assertEquals("N0010", MySharedPreferences.getValue(home, "node"));
		// A returned application sets isRead to "1" and shows jindu. The reason arrives as the
		// member's first message.
		assertEquals("1", MySharedPreferences.getValue(home, "isRead"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.jindu).getVisibility());
		assertEquals("行驶证照片不清楚", server.user("13900000004").getJSONArray("messages").getJSONObject(0).getString("content"));

		// A second underReview passes the whole application again from the home and ends at N0003
		// once more.
		underReview();
		backOffice("reject", "{\"phoneNum\":\"13900000004\",\"reason\":\"收入证明不足\"}");
		home = refreshed();
		assertEquals("N0011", MySharedPreferences.getValue(home, "node"));
		// A rejection hides jindu again.
		assertEquals(View.GONE, home.findViewById(R.id.jindu).getVisibility());
	}
}
