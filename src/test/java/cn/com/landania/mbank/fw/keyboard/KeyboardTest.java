/*
 * Opens each keyboard activity from a plain host activity, presses its buttons by view id and
 * checks both the text shown and the values given to OnKeyboardConfirm. The callback is set on
 * every keyboard class in setUp and collects values in a list, so a test can see that confirm ran
 * once, or not at all after a cancel. The password test sets up managers and exchanges keys
 * through FwMainServiceTest, then decrypts the confirmed value with the exchanged key. The last
 * two tests drive DigitEditText directly.
 */
package cn.com.landania.mbank.fw.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.landania.mbank.fw.FwMainServiceTest;
import cn.com.landania.mbank.security.AESSecurity;

import com.jaltetor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@ClassRule
	public static StandIn server = new StandIn();

	/**
	 * Indexed by digit, so DIGITS[c - '0'] gives the button for a key character.
	 */
	private static final int[] DIGITS = { R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
			R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine };

	private final ArrayList<String> confirmed = new ArrayList<String>();
	private final OnKeyboardConfirm callback = new OnKeyboardConfirm() {
		public void confirm(String number) {
			confirmed.add(number);
		}
	};
	private Activity host;

	@Before
	public void setUp() {
		// 只能打开清单里声明的页面
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The callback setters are static, so they are pointed at this test's list again before
		// every test.
		DigitKeyboardAct.setOnKeyboardConfirm(callback);
		AccountKeyboardAct.setOnKeyboardConfirm(callback);
		PlainNumKeyboardAct.setOnKeyboardConfirm(callback);
		CFCAPassGuardKeyBoardAct.setOnKeyboardConfirm(callback);
	}

	/** 宿主 startActivity 打开键盘 */
	private <T extends Activity> T open(Class<T> cls, Intent extras) {
		host.startActivity(new Intent(host, cls).putExtras(extras));
		// Robolectric only records the started intent, so the keyboard is built from it.
		return Robolectric.buildActivity(cls, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	/** 按键: 数字, '.', '-', '<' 为删除 */
	private static String press(Activity kb, String keys) {
		for (char c : keys.toCharArray()) {
			int id = c == '.' ? R.id.btn_point : c == '-' ? R.id.btn_sub : c == '<' ? R.id.btn_del : DIGITS[c - '0'];
			kb.findViewById(id).performClick();
		}
		return ((EditText) kb.findViewById(R.id.digitalText)).getText().toString();
	}

	private void confirm(Activity kb, int id) {
		kb.findViewById(id).performClick();
		assertTrue(kb.isFinishing());
	}

	@Test
	public void amountKeyboardConfirmsAmount() {
		Activity kb = open(DigitKeyboardAct.class, new Intent().putExtra("number", "1234.5"));
		// The display never goes past two decimals: the keys leave 1,234.50, and confirm returns
		// the value without commas.
		assertEquals("1,234.50", press(kb, "07"));
		confirm(kb, R.id.btn_confirm);
		assertEquals(Arrays.asList("1234.50"), confirmed);
	}

	@Test
	public void accountKeyboardGroupsByFour() {
		Activity kb = open(AccountKeyboardAct.class, new Intent().putExtra("lengthLimit", 11));
		// lengthLimit 11 counts raw characters, so ten digits and the dash fill it and the last 1
		// is refused; a space goes after every four characters.
		assertEquals("1234 5678 90-", press(kb, "1234567890-1"));
		// 删去第一位后重新分组
		((EditText) kb.findViewById(R.id.digitalText)).setSelection(1);
		// With the cursor after the first character, delete removes the leading 1, and the next
		// press puts a 1 back at that spot.
		assertEquals("2345 6789 0-", press(kb, "<"));
		assertEquals("1234 5678 90-", press(kb, "1"));
		confirm(kb, R.id.btn_confirm);
		assertEquals(Arrays.asList("1234567890-"), confirmed);
	}

	@Test
	public void plainNumKeyboardKeepsLengthLimit() {
		Activity kb = open(PlainNumKeyboardAct.class, new Intent().putExtra("text", "12").putExtra("lengthLimit", 4));
		// 12 plus 3 and 4 reaches the limit of 4, so the 5 is refused and delete then drops the 4.
		assertEquals("123", press(kb, "345<"));
		confirm(kb, R.id.btn_confirm);
		assertEquals(Arrays.asList("123"), confirmed);
	}

	private Activity passwordKeyboard() {
		return open(CFCAPassGuardKeyBoardAct.class, new Intent().putExtra("passguard_keyboard_encrypt", true)
				.putExtra("passguard_keyboard_inputRegex", "[0-9]").putExtra("passguard_keyboard_matchRegex", ""));
	}

	@Test
	public void passwordKeyboardEncryptsWithPassguardKey() throws Exception {
		// 密钥交换得到的 secRan 存在 SecurityManager 里, 键盘确认时取用
		FwMainServiceTest.freshManagers(RuntimeEnvironment.getApplication());
		String key = FwMainServiceTest.exchangeKeys(RuntimeEnvironment.getApplication());
		Activity kb = passwordKeyboard();
		((EditText) kb.findViewById(R.id.editTextpassword)).setText("12ab34");
		confirm(kb, R.id.queding);
		assertFalse(confirmed.get(0).contains("1234"));
		// Only the digits of 12ab34 come back, in line with the [0-9] input pattern passed in.
		assertEquals("1234", AESSecurity.decrypt(confirmed.get(0), key));
	}

	@Test
	public void cancelClosesWithoutConfirm() {
		Activity[] keyboards = { open(DigitKeyboardAct.class, new Intent()), open(AccountKeyboardAct.class, new Intent()),
				open(PlainNumKeyboardAct.class, new Intent()), passwordKeyboard() };
		for (Activity kb : keyboards) {
			// The password keyboard uses its own field and cancel ids.
			boolean password = kb instanceof CFCAPassGuardKeyBoardAct;
			if (password) {
				((EditText) kb.findViewById(R.id.editTextpassword)).setText("1");
			} else {
				press(kb, "1");
			}
			kb.findViewById(password ? R.id.quxiao : R.id.btn_cancel).performClick();
			assertTrue(kb.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(kb).getResultCode());
		}
		assertTrue(confirmed.isEmpty());
	}

	@Test
	public void amountKeepsDecimalsAndGroupsThousands() {
		DigitEditText amount = new DigitEditText(host);
		assertEquals("0.00", amount.getTextWithoutFormat());
		amount.setDigit(3);
		// Three decimals are kept below, so setDigit(0) leaves the count set by setDigit(3).
		amount.setDigit(0);
		// 整数最多 10 位, 按千分组; 小数按位数截止
		for (char c : "12345678901.12345".toCharArray()) {
			amount.inputString(String.valueOf(c));
		}
		// Of 12345678901.12345, only ten integer digits and three decimals are kept.
		assertEquals("1,234,567,890.123", amount.getText().toString());
		assertEquals("1234567890.123", amount.getTextWithoutFormat());
		amount.inputDel();
		amount.inputDel();
		// The deletes remove the 3 and the 2, and the raw text is padded back to three decimals.
		assertEquals("1234567890.100", amount.getTextWithoutFormat());
		amount.inputDel();
		amount.inputDel();
		amount.inputDel();
		// Three more deletes remove the 1, the point and the integer 0.
		assertEquals("123,456,789", amount.getText().toString());
		// 没有小数点时补两位小数
		assertEquals("123456789.00", amount.getTextWithoutFormat());
		amount.setText("");
		amount.inputString(".");
		amount.inputString("5");
		// A leading point gets a 0 in front, and the decimals are padded to three.
		assertEquals("0.500", amount.getTextWithoutFormat());
		amount.setTextWithFormat("1234567.891");
		// setTextWithFormat gives two decimals here even though setDigit set three.
		assertEquals("1,234,567.89", amount.getText().toString());
	}

	@Test
	public void amountKeepsPointAndCommasInAnyLocale() {
		Locale locale = Locale.getDefault();
		// 德语用点分组, 用逗号作小数点
		Locale.setDefault(Locale.GERMANY);
		try {
			DigitEditText amount = new DigitEditText(host);
			for (char c : "1234.5".toCharArray()) {
				amount.inputString(String.valueOf(c));
			}
			assertEquals("1,234.5", amount.getText().toString());
			assertEquals("1234.50", amount.getTextWithoutFormat());
			amount.setTextWithFormat("1234567.891");
			assertEquals("1,234,567.89", amount.getText().toString());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
