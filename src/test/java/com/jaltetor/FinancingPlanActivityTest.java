package com.jaltetor;

import static com.jaltetor.ApplyActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/** 融资方案, 电子签约, 绑定和更换银行卡, and the back office after them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FinancingPlanActivityTest {

	/** The approved loan with plan A chosen (50000 / 12 + 50000 x 0.30%). */
	static final String CHOSEN = ",\"approvedAmount\":\"50000\",\"approvedTerm\":\"12\",\"loanPlanNo\":\"A\",\"monthlyRepayment\":\"4316.67\"";
	/**
	 * Bank name and card number as stored for a member who already bound a card; the card-change
	 * tests start from this member.
	 */
	static final String CARD = ",\"bankName\":\"中国工商银行\",\"bankCardNo\":\"6222021234567890\"";

	/** A member (password secret1, applySerial AS + the phone's last digit) at node who applied for 60000 over 24 months. */
	static String applicant(String phone, String node, String loan, String user) {
		// phone.substring(10) takes the last digit of the eleven-digit phone: 13700000002 gives
		// AS2, and its contract page is named after AS2. The loan and user fragments are spliced
		// in after the fixed fields, so each must start with a comma or be empty.
		return "\"" + phone + "\":{" + StandIn.member(node, "AS" + phone.substring(10), "secret1")
				+ ",\"name\":\"张三\",\"idCardNo\":\"110101199001011234\"" + user + ",\"loan\":{\"carNo\":\"京A12345\",\"amount\":\"60000\",\"term\":\"24\"" + loan + "}}";
	}

	@ClassRule
	public static StandIn server = new StandIn("{" + applicant("13700000001", "N0003", "", "") + ","
			+ applicant("13700000002", "N0003", "", "") + "," + applicant("13700000003", "N0006", CHOSEN, "") + ","
			+ applicant("13700000004", "N0007", CHOSEN, CARD) + ","
			+ applicant("13700000006", "N0006", CHOSEN, "") + "}");

	/**
	 * Joins the texts with single spaces. A separator is added only after something has been
	 * written, so an empty first text leaves no leading space.
	 */
	static String text(View view, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
		}
		return s.toString();
	}

	static String text(Activity activity, int... ids) {
		// Searching the decor view reaches views of whatever layout the activity swapped in last.
		return text(activity.getWindow().getDecorView(), ids);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String node() {
		return MySharedPreferences.getValue(RuntimeEnvironment.getApplication(), "node");
	}

	/** Logs the member in; the member home opens the screen its view id leads to. */
	static <T extends Activity> T open(String phone, int id, Class<T> screen) throws Exception {
		YouKeActivity login = AccountTest.login(phone, "secret1");
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainLLActivity home = Robolectric.buildActivity(MainLLActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		home.findViewById(id).performClick();
		// The target screen is built from the intent the home screen started, so it sees the same
		// extras a real tap would pass.
		return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** b4 opens the financing plan at the page of the stage the login stored. */
	private static FinancingPlanActivity open(String phone) throws Exception {
		return open(phone, R.id.b4, FinancingPlanActivity.class);
	}

	/** The back office approves 50000 over 12 months; the plan page lists the stand-in's plans. */
	private static FinancingPlanActivity plans(String phone) throws Exception {
		ApplyActivityTest.backOffice("approve", "{\"phoneNum\":\"" + phone + "\",\"amount\":\"50000\",\"term\":\"12\"}");
		FinancingPlanActivity activity = open(phone);
		ListView list = activity.findViewById(R.id.lv_plan_list);
		await(() -> list.getCount() == 3);
		return activity;
	}

	private static void choose(FinancingPlanActivity activity, int row) throws Exception {
		((ListView) activity.findViewById(R.id.lv_plan_list)).performItemClick(null, row, row);
		activity.findViewById(R.id.but_plan_yes).performClick();
		await(() -> activity.findViewById(R.id.wv_signing_qianyue) != null);
	}

	/** Gallery pick on the card form: a picture, or none when the pick was backed out of. */
	private static void gallery(Activity activity, boolean picture) throws Exception {
		// Tapping the card picture first shows the chooser panel; the gallery button then starts
		// the pick for result.
		activity.findViewById(R.id.iv_bankcar_zm).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bankcard_xuanze).getVisibility());
		activity.findViewById(R.id.but_upload_xiangce).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// An 800 by 500 JPEG is written even when the pick is cancelled. A cancel sends
		// RESULT_CANCELED with no data, which the form must treat as no picture.
		File file = new File(activity.getFilesDir(), "card.jpg");
		try (FileOutputStream os = new FileOutputStream(file)) {
			Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		shadowOf(activity).receiveResult(pick.intent, picture ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				picture ? new Intent().setData(Uri.fromFile(file)) : new Intent());
	}

	/** Both card numbers, then waits for the bank the stand-in names. */
	private static void card(Activity activity, String number, String bank) throws Exception {
		type(activity, R.id.et_backcard_idcard1, number);
		type(activity, R.id.et_backcard_idcard2, number);
		TextView label = activity.findViewById(R.id.tv_backcard_showidcard);
		// Entering both numbers triggers the bank lookup, and the label shows the found bank with
		// a leading asterisk. Waiting for that exact text keeps an earlier lookup's label from
		// passing.
		await(() -> label.isShown() && label.getText().toString().equals("*" + bank));
	}

	/** 下一步, answered at once by the form's check. */
	private static String next(Activity activity) {
		// The form checks synchronously, so the toast is there as soon as the click returns.
		activity.findViewById(R.id.but_backcard_next).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The card picture the stand-in kept for the member is the scaled one the screen sent. */
	private static void assertPictureKept(Activity activity, String phone) throws Exception {
		byte[] kept = Files.readAllBytes(server.getRoot().toPath().resolve("uploads/" + server.user(phone).getString("bankCardPicture")));
		File[] sent = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("scal_"));
		assertTrue(Arrays.stream(sent).anyMatch(f -> Arrays.equals(kept, ApplyActivityTest.read(f))));
	}

	@Test
	public void choosePlanFromThoseTheStandInComputesForTheApprovedLoan() throws Exception {
		FinancingPlanActivity activity = plans("13700000001");
		assertEquals("融资方案", text(activity, R.id.tv_comm_title));
		assertEquals("申请人：张三 身份证号：110101199001011234 融资额：50000元 融资期限：12个月",
				text(activity, R.id.tv_plan_shengqing, R.id.tv_plan_idcard, R.id.tv_plan_rongzie, R.id.tv_plan_qixian));
		ListView list = activity.findViewById(R.id.lv_plan_list);
		// 50000 / 12 + 50000 x 月费率
		String[] rows = { "A 0.30% ¥4316.67", "B 0.45% ¥4391.67", "C 0.60% ¥4466.67" };
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i], text(list.getAdapter().getView(i, null, list), R.id.tv_planitem_rank1, R.id.tv_planitem_rank2, R.id.tv_planitem_rank3));
		}
		// Confirming before any row is chosen only raises a toast.
		activity.findViewById(R.id.but_plan_yes).performClick();
		assertEquals("请选择融资方案！", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 1, 1);
		// The adapter remembers the chosen row, so a freshly built view for row 1 shows its
		// marker.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_planitem_rank4).getVisibility());
		choose(activity, 1);
		// Choosing a plan advances the stored node and switches the page to signing in the same
		// activity.
		assertEquals("N0005 电子签约", node() + " " + text(activity, R.id.tv_comm_title));
		JSONObject loan = server.user("13700000001").getJSONObject("loan");
		assertEquals("B 0.45% 4391.67 HTAS1", loan.getString("loanPlanNo") + " " + loan.getString("feeRate") + " "
				+ loan.getString("monthlyRepayment") + " " + loan.getString("contractNo"));
	}

	@Test
	public void signTheContractTheStandInServesForTheLoan() throws Exception {
		FinancingPlanActivity activity = plans("13700000002");
		choose(activity, 0);
		String url = "https://crb.lender.example:9443/image/ht_AS2.html";
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wv_signing_qianyue)).getLastLoadedUrl());
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("张三") && page.contains("融资额 50000 元, 期限 12 个月, 方案 A, 月费率 0.30%, 每月还款 4316.67 元"));

		activity.findViewById(R.id.but_signing_yes).performClick();
		// Signing is refused until the full contract has been opened through the read button.
		assertEquals("请先阅读电子合同书！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.but_signing_isread).performClick();
		Intent full = shadowOf(activity).getNextStartedActivity();
		DianZiHeTongShuActivity contract = Robolectric.buildActivity(DianZiHeTongShuActivity.class, full).setup().get();
		// The full-contract screen loads the same page as the embedded view.
		assertEquals(url, shadowOf((WebView) contract.findViewById(R.id.webview)).getLastLoadedUrl());

		activity.findViewById(R.id.but_signing_yes).performClick();
		// Signing swaps in the card form, whose first number field marks the new stage.
		await(() -> activity.findViewById(R.id.et_backcard_idcard1) != null);
		assertEquals("N0006 绑定银行卡", node() + " " + text(activity, R.id.tv_comm_title));
		assertTrue(server.user("13700000002").getJSONObject("loan").has("signedTime"));
	}

	@Test
	public void bindTheBankCardAfterItsPictureThenTheScreenCloses() throws Exception {
		// This member's stored node already points past signing, so the page opens straight on the
		// card form.
		FinancingPlanActivity activity = open("13700000003");
		assertEquals("绑定银行卡", text(activity, R.id.tv_comm_title));
		card(activity, "6222021234567890", "中国工商银行");
		activity.findViewById(R.id.fl_bankcard_shengshi).performClick();
		// Province row 0, then city row 0; the form shows both names with a single space.
		CarYuGuAActivityTest.follow(activity, 0, 0);
		assertEquals("北京 北京市", text(activity, R.id.tv_bankcard_shengshi));
		type(activity, R.id.et_backcard_idcardName, "北京分行 朝阳支行");
		gallery(activity, true);
		activity.findViewById(R.id.tv_backcard_shouquan).performClick();
		DianActivity auth = Robolectric.buildActivity(DianActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) auth.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("https://app-backend.example:9443/image/dzsqs.html", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("电子授权书"));
		// Ticking the authorization is the last piece the form checks before it binds the card.
		activity.findViewById(R.id.iv_bankcar_tongyi).performClick();

		activity.findViewById(R.id.but_backcard_next).performClick();
		await(activity::isFinishing);
		assertEquals("N0007", node());
		// bindCard's body went URL-encoded, then encrypted: the stand-in decoded the branch's space and Chinese
		JSONObject user = server.user("13700000003");
		assertEquals("N0007 中国工商银行 6222021234567890 110000 110100 北京分行 朝阳支行", user.getString("nodeCode") + " " + user.getString("bankName")
				+ " " + user.getString("bankCardNo") + " " + user.getString("bankProvince") + " " + user.getString("bankCity") + " " + user.getString("akhrkhhzh"));
		assertPictureKept(activity, "13700000003");
	}

	@Test
	public void changeTheBankCardFromPersonalInfoWhichThenShowsTheNewOne() throws Exception {
		GeRenXinXiActivity info = open("13700000004", R.id.ln5, GeRenXinXiActivity.class);
		await(() -> text(info, R.id.yinhangka).equals("6222021234567890"));
		info.findViewById(R.id.rl_yinhangka).performClick();
		ChangeBankCard change = Robolectric.buildActivity(ChangeBankCard.class, shadowOf(info).getNextStartedActivity()).setup().get();
		card(change, "6228481234567890123", "中国农业银行");
		change.findViewById(R.id.fl_bankcard_shengshi).performClick();
		// Province row 1, then city row 0, for the new card's region.
		CarYuGuAActivityTest.follow(change, 1, 0);
		type(change, R.id.et_backcard_idcardName, "上海分行");
		gallery(change, true);
		change.findViewById(R.id.iv_bankcar_tongyi).performClick();
		// two numbers that differ are refused, and the bank shown for the match goes
		type(change, R.id.et_backcard_idcard1, "6228481234567890124");
		// Changing the first number after a match hides the found bank, and 下一步 refuses numbers
		// that differ.
		assertEquals("您输入的两次银行卡号不一致！", next(change));

		card(change, "6228481234567890123", "中国农业银行");
		change.findViewById(R.id.but_backcard_next).performClick();
		await(change::isFinishing);
		assertEquals("N0007", node());
		assertPictureKept(change, "13700000004");
		GeRenXinXiActivity again = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		await(() -> text(again, R.id.yinhangka).equals("6228481234567890123"));
	}

	/** The card form's rules, in the order its 下一步 checks them; the page's stage opens it. */
	@Test
	public void cardNumbersAreGroupedByFourMustMatchAndEachMissingPieceIsNamed() throws Exception {
		FinancingPlanActivity activity = open("13700000006");
		EditText first = activity.findViewById(R.id.et_backcard_idcard1);
		// Typing one character at a time at the cursor exercises the listener that regroups the
		// digits: 19 digits become four groups of four and a group of three, with the cursor kept
		// at the end.
		for (char c : "6222021234567890123".toCharArray()) {
			Editable text = first.getText();
			text.insert(Selection.getSelectionEnd(text), String.valueOf(c));
		}
		assertEquals("6222 0212 3456 7890 123", first.getText().toString());
		assertEquals(first.length(), first.getSelectionEnd());
		// Replacing the whole text is regrouped too: 14 digits become 6222 0212 3456 78.
		first.setText("62220212345678");
		assertEquals("6222 0212 3456 78", first.getText().toString());

		// 两次一致时查询银行: 卡号前缀不在 stand-in 的表里
		type(activity, R.id.et_backcard_idcard1, "6011000000000004");
		type(activity, R.id.et_backcard_idcard2, "6011000000000004");
		await(() -> "银行卡输入有误,请重新填写！".equals(ShadowToast.getTextOfLatestToast()));
		card(activity, "6222021234567890", "中国工商银行");
		type(activity, R.id.et_backcard_idcard2, "6222021234567891");
		// A mismatch hides the bank label of the earlier match.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_backcard_showidcard).getVisibility());
		assertEquals("您输入的两次银行卡号不一致！", next(activity));
		card(activity, "6222021234567890", "中国工商银行");
		assertEquals("请选择开户行所在省市！", next(activity));
		activity.findViewById(R.id.fl_bankcard_shengshi).performClick();
		CarYuGuAActivityTest.follow(activity, 0, 0);
		assertEquals("请输入支行名称！", next(activity));
		type(activity, R.id.et_backcard_idcardName, "北京分行");
		assertEquals("请上传银行卡图片！", next(activity));
		// A cancelled pick leaves the picture still missing.
		gallery(activity, false);
		assertEquals("请上传银行卡图片！", next(activity));
		gallery(activity, true);
		assertEquals("请同意电子授权书！", next(activity));

		// clearing the confirm field keeps the page and what was filled in
		activity.findViewById(R.id.iv_backcard_xx2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入确认银行卡！", next(activity));
		assertEquals("北京分行", text(activity, R.id.et_backcard_idcardName));
		assertEquals("N0006", node());

		// a card the stand-in does not know, after one it knew, leaves no bank name to bind
		type(activity, R.id.et_backcard_idcard1, "6011000000000004");
		type(activity, R.id.et_backcard_idcard2, "6011000000000004");
		await(() -> "银行卡输入有误,请重新填写！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请同意电子授权书！", next(activity));
		activity.findViewById(R.id.iv_bankcar_tongyi).performClick();
		assertEquals("银行卡输入有误,请重新填写！", next(activity));
	}

	/** A new number the lookup finds no bank for is refused; a region picked without its city still sends the card. */
	@Test
	public void changedNumberWithoutABankIsRefusedAndARegionWithoutItsCityIsSent() throws Exception {
		// Starts as the member with a bound card, from personal info.
		GeRenXinXiActivity info = open("13700000004", R.id.ln5, GeRenXinXiActivity.class);
		await(() -> text(info, R.id.yinhangka).length() > 0);
		info.findViewById(R.id.rl_yinhangka).performClick();
		ChangeBankCard change = Robolectric.buildActivity(ChangeBankCard.class, shadowOf(info).getNextStartedActivity()).setup().get();
		card(change, "6228481234567890123", "中国农业银行");
		change.findViewById(R.id.fl_bankcard_shengshi).performClick();
		// The region result carries only a province entry, with no city.
		shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("suozaidi", new ShuJuZiDian("310000", "上海")));
		type(change, R.id.et_backcard_idcardName, "上海分行");
		gallery(change, true);
		change.findViewById(R.id.iv_bankcar_tongyi).performClick();
		type(change, R.id.et_backcard_idcard1, "6011000000000004");
		type(change, R.id.et_backcard_idcard2, "6011000000000004");
		// On the change screen an unknown number gives a lookup-failure toast, and 下一步 then calls
		// the card invalid, with wording unlike the bind form's.
		await(() -> "获取银行卡失败,请检查网咯！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("银行卡不合法,请重新填写！", next(change));

		card(change, "6228481234567890123", "中国农业银行");
		change.findViewById(R.id.but_backcard_next).performClick();
		await(() -> "绑定银行卡失败,请绑定银行卡！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
