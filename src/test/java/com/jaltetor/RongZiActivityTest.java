package com.jaltetor;

import static com.jaltetor.ApplyActivityTest.await;
import static com.jaltetor.FinancingPlanActivityTest.open;
import static com.jaltetor.FinancingPlanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIn;

/** 融资信息, 还款查询, 融资明细, 提前结清, 已出账单 and 车辆信息 against the server stand-in, for members whose loan the back office paid out. */
@RunWith(RobolectricTestRunner.class)
public class RongZiActivityTest {

	/** The first period, due a month after today's payout. */
	private static final String DUE = LocalDate.now().plusMonths(1).toString();

	/** A member with plan A for 50000 over 12 months (4316.67 a month) on a 宝马 320i, its card approved. */
	private static String paidOut(String phone) {
		// The contract number is "HTAS" plus the phone from index 10 on, so 13600000001 gets
		// "HTAS1" and 13600000002 gets "HTAS2".
		return FinancingPlanActivityTest.applicant(phone, "N0008", FinancingPlanActivityTest.CHOSEN + ",\"contractNo\":\"HTAS" + phone.substring(10)
				+ "\",\"carBrandCode\":\"B01\",\"carInfoCode\":\"B0101150002\",\"purchasePrice\":\"300000\"", FinancingPlanActivityTest.CARD);
	}

	/**
	 * Seeds two paid-out members and 13600000003 as a member with no application data.
	 */
	@ClassRule
	public static StandIn server = new StandIn("{" + paidOut("13600000001") + "," + paidOut("13600000002")
			+ ",\"13600000003\":{" + StandIn.member("N0000", "AS1", "secret1") + "}}");

	@BeforeClass
	public static void payOut() throws Exception {
		ApplyActivityTest.backOffice("payout", "{\"phoneNum\":\"13600000001\"}");
		ApplyActivityTest.backOffice("payout", "{\"phoneNum\":\"13600000002\"}");
	}

	@Test
	public void financingInfoShowsTheLoanChosenInTheSpinnerAndItsHomeTabReturns() throws Exception {
		RongZiXinXiActivity info = open("13600000001", R.id.rb_rongzixinxi, RongZiXinXiActivity.class);
		// Waits until the network reply has filled the monthly payment field before reading the
		// rest.
		await(() -> text(info, R.id.meiyuehuankuan).length() > 0);
		// The spinner item shows the plate and the brand code code separated by two spaces.
		assertEquals("京A12345  B01", ((Spinner) info.findViewById(R.id.spinner)).getSelectedItem());
		assertEquals("张三 110101199001011234 50000元 方案A 12个月 4316.67元",
				text(info, R.id.name, R.id.idNo, R.id.rongzie, R.id.rongzifangan, R.id.qixian, R.id.meiyuehuankuan));

		info.findViewById(R.id.rb_shouye).performClick();
		assertEquals(MainLLActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void billsListTheContractWithWhatIsOwedAndChoosingItOpensItsDetail() throws Exception {
		BillActivity bills = open("13600000001", R.id.bt_huankuangchaxun, BillActivity.class);
		ListView list = bills.findViewById(R.id.listview);
		// Exactly one contract row is expected for this member.
		await(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("HTAS1  " + DUE + " 4316.67元", text(row, R.id.tv_month, R.id.tv_money));

		// Choosing the row stores its contract number under hetongbianhao, which the detail screen
		// reads.
		list.performItemClick(row, 0, 0);
		assertEquals("HTAS1", MySharedPreferences.getValue(bills, "hetongbianhao"));
		assertEquals(RongZiMingXiActivity.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void repaymentDetailShowsTheContractsScheduleAndSettlingShowsTheRemainder() throws Exception {
		// The session and contract number are set by hand in place of the bill list click, and the
		// detail screen is built directly.
		GeRenXinXiActivityTest.loggedIn("13600000001");
		MySharedPreferences.setValue(RuntimeEnvironment.getApplication(), "hetongbianhao", "HTAS1");
		RongZiMingXiActivity detail = Robolectric.buildActivity(RongZiMingXiActivity.class).setup().get();
		await(() -> text(detail, R.id.tv4).length() > 0);
		// 12 x 4316.67 still to pay
		assertEquals("4316.67元 " + DUE + " 12个月 ¥51800.04", text(detail, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4));

		detail.findViewById(R.id.button_tiqianjieqing).performClick();
		// The settle screen is built from the intent the detail screen started, so its extras
		// arrive as on a device.
		SettleInAdvanceActivity settle = Robolectric.buildActivity(SettleInAdvanceActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("¥51800.04", text(settle, R.id.tv_12));
	}

	@Test
	public void repaidBillsListThePeriodTheBackOfficeMarkedPaidAndCarInfoShowsTheFinancedCar() throws Exception {
		// The back office marks the second member's first period as paid.
		ApplyActivityTest.backOffice("repay", "{\"phoneNum\":\"13600000002\"}");
		AllreadyBillActivity repaid = open("13600000002", R.id.ln4, AllreadyBillActivity.class);
		ListView list = repaid.findViewById(R.id.listview);
		await(() -> list.getCount() == 1);
		assertEquals(DUE + " 4316.67元", text(list.getAdapter().getView(0, null, list), R.id.tv_month, R.id.tv_money));

		CarImaformationsActivity car = Robolectric.buildActivity(CarImaformationsActivity.class).setup().get();
		// The hide view being shown is taken as the sign that the car data has arrived.
		await(() -> car.findViewById(R.id.hide).isShown());
		assertEquals("宝马 320i 时尚型 京A12345 300000元 12个月", text(car, R.id.tv_pinpai, R.id.tv_chepaihao, R.id.tv_jiage, R.id.tv_rongziqixian));
	}

	@Test
	public void callsOnASessionNotLoggedInWithThePhoneLeadEachScreenToItsReLoginPath() throws Exception {
		// The screens name 13600000001 while the session belongs to 13600000003, so each request
		// is refused.
		GeRenXinXiActivityTest.loggedIn("13600000003");
		// the session stays logged in with 13600000003 while the screens name the member with the loan
		MySharedPreferences.setValue(RuntimeEnvironment.getApplication(), "phonenumber", "13600000001");
		MySharedPreferences.setValue(RuntimeEnvironment.getApplication(), "hetongbianhao", "HTAS1");
		for (Class<? extends Activity> screen : Arrays.asList(RongZiXinXiActivity.class, RongZiMingXiActivity.class, BillActivity.class,
				AllreadyBillActivity.class, CarImaformationsActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// Each screen must show the timeout dialog and then lead to mode selection; the
			// screen's name is the failure message, so a failure says which screen broke.
			assertEquals(screen.getName(), MoShiXuanZeActivity.class.getName(), GeRenXinXiActivityTest.afterDialog(activity, "登录超时,请重新登录."));
		}
	}

	@Test
	public void withNoLoanEachScreenSaysThereIsNoFinancingInfo() throws Exception {
		GeRenXinXiActivityTest.loggedIn("13600000003");
		List<Class<? extends Activity>> screens = Arrays.asList(RongZiXinXiActivity.class, BillActivity.class, AllreadyBillActivity.class,
				CarImaformationsActivity.class);
		for (Class<? extends Activity> screen : screens) {
			// With no loan, tv_text becomes visible with the no-financing message.
			TextView message = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.tv_text);
			await(message::isShown);
			assertEquals(screen.getName(), "暂时没有融资信息", message.getText().toString());
		}
	}
}
