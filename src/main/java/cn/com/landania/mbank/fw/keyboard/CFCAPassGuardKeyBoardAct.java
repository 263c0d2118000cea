/*
 * Shows a translucent panel holding a PassGuardEdit from the CFCA SDK and its keyboard, set up
 * from intent extras read in onCreate. onCreate applies the field's options through InitGuardEdit,
 * sets its public key, starts the keyboard and then sizes the panel around it. The confirm button
 * sets the cipher key obtained from SecurityManager and passes the field's getOutput1 value to the
 * static OnKeyboardConfirm listener, then finishes. Cancel stops the keyboard and finishes without
 * calling the listener, and onDestroy releases the field.
 */
package cn.com.landania.mbank.fw.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.cmbc.passguard.PassGuardEdit;
import cn.com.landania.mbank.fw.resource.ResourceManager;

/**
 * 用于显示CFCA密码键盘的的容器。密码键盘是本类显示后才出现。<br>
 * 本容器用于显示透明布局。布局中的出现的键盘调用了CFCA SDK中的键盘。<br>
 * 密钥key通过SecurityManager提供的接口获取。<br>
 */
public class CFCAPassGuardKeyBoardAct extends Activity {

	private static final String TAG = "CFCAPassGuardKeyBoardAct";
	private PassGuardEdit mEditText;
	private ResourceManager mResourceManager;
	/**
	 * Set only by the confirm button; confirm() checks it, so the listener is called only after
	 * that press.
	 */
	private boolean mIsClickConfirm = false;
	/**
	 * The listener is static, so every instance shares it and it stays set until replaced or until
	 * a keyboard is destroyed after finishing. Set it before this activity starts.
	 */
	private static OnKeyboardConfirm onKeyboardConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResourceManager = ResourceManager
				.getInstance(getApplicationContext());
		setContentView(mResourceManager.getLayoutId("fw_password_keypad"));

		LinearLayout topPanel = (LinearLayout) findViewById(mResourceManager
				.getId("transpwdpdpanel"));
		// Alpha runs from 0 to 255, so 140 leaves the panel background about 55% opaque and the
		// screen below partly visible.
		topPanel.getBackground().setAlpha(140);
		LinearLayout layout_pass = (LinearLayout) findViewById(mResourceManager
				.getId("layout_pass"));
		LinearLayout jianpan = (LinearLayout) findViewById(mResourceManager
				.getId("jianpan"));
		mEditText = (PassGuardEdit) findViewById(mResourceManager
				.getId("editTextpassword"));

		// 获取控件参数
		Intent intent = getIntent();
		// Extras the caller leaves out fall back to the defaults given here, for example maxLength
		// 100 and buttonPress true.
		Boolean encrypt = intent.getBooleanExtra(
				"passguard_keyboard_encrypt", false);
		Boolean buttonPress = intent.getBooleanExtra(
				"passguard_keyboard_buttonPress", true);
		Boolean showPassword = intent.getBooleanExtra(
				"passguard_keyboard_showPassword", false);
		Boolean watchOutside = intent.getBooleanExtra(
				"passguard_keyboard_watchOutside", true);
		Boolean blankSpace = intent.getBooleanExtra(
				"passguard_keyboard_blankSpace", false);
		Boolean numberPad = intent.getBooleanExtra(
				"passguard_keyboard_numberPad", true);
		int maxLength = intent.getIntExtra(
				"passguard_keyboard_maxLength", 100);
		// Both regex extras are expected to be present, because InitGuardEdit calls length() on
		// them; an empty string means no regex.
		String inputRegex = intent
				.getStringExtra("passguard_keyboard_inputRegex");
		String matchRegex = intent
				.getStringExtra("passguard_keyboard_matchRegex");

		InitGuardEdit(encrypt, buttonPress, showPassword, watchOutside,
				blankSpace, numberPad, maxLength, inputRegex, matchRegex);

		mEditText
				.setPublicKey(
						0,
						"30818702818100B9800F6965ECCDD3621E2DF1974FEDF8B8BFCD5ECF58155DCB279CAA8F8838480B6DFC973752CC678C2A291A799927C08CCD7CB31218DB8B3A5A675C4E83B997F7D0479C3692DD53D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B19E295D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103",
						"D244E8214F4EF70CEB26DBD3AE387B5F6EFCBC3396007476E44A0B3A26705B1285A7716A4C05205E3CD0D3B992B3528026E7DEE7FC1850D2957311A00937248EF48EBA9E42896A3A1ED47BC1901F4F8917D2023C28F888C442EFCE242FB0936B0549B3FC83F2A381FADCC430C8AEE7E50F70A0580B745DBBB75FA099C301B02D");

		// This second initPassGuardKeyBoard call comes after setPublicKey. The first one, inside
		// InitGuardEdit, ran before any key was set.
		mEditText.initPassGuardKeyBoard();
		mEditText.requestFocus();

		Button confirm = (Button) findViewById(mResourceManager.getId("queding"));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cipher key is fetched from SecurityManager at press time, just before
				// confirm() reads getOutput1, not during onCreate.
				mEditText.setCipherKey(cn.com.landania.mbank.fw.SecurityManager.getInstance(
						CFCAPassGuardKeyBoardAct.this).getPassguardKey());
				// The flag must be set before confirm() runs, since confirm() does nothing while
				// it is false.
				mIsClickConfirm = true;
				confirm();
			}
		});

		Button cancel = (Button) findViewById(mResourceManager.getId("quxiao"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes without calling the listener, so the caller gets no result.
				mEditText.StopPassGuardKeyBoard();
				CFCAPassGuardKeyBoardAct.this.finish();
			}
		});

		// The outer panel is made tall enough for the SDK keyboard plus the jianpan row plus 3
		// pixels. For example, a 600-pixel keyboard and a 120-pixel row give 723.
		int height = mEditText.getKeyBoardHeight();
		ViewGroup.LayoutParams params = layout_pass.getLayoutParams();
		ViewGroup.LayoutParams params2 = jianpan.getLayoutParams();
		int s = params2.height;
		params.height = height + s + 3;

		layout_pass.setLayoutParams(params);

	}

	@Override
	protected void onDestroy() {
		// The PassGuardEdit is released before the activity itself is torn down, and the caller's
		// listener, with the screen it holds, once the keyboard is closed.
		mEditText.destroy();
		if (isFinishing()) {
			onKeyboardConfirm = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 
	 * @param encrypt
	 *            密文输出开关
	 * @param buttonPress
	 *            随机开关
	 * @param showPassword
	 *            显示密码
	 * @param watchOutside
	 *            防屏幕录开关
	 * @param blankSpace
	 *            空格开关
	 * @param numberPad
	 *            数字键盘
	 * @param maxLength
	 *            最大长度
	 * @param inputRegex
	 *            输入正则
	 * @param matchRegex
	 *            匹配正则
	 */
	private void InitGuardEdit(Boolean encrypt, Boolean buttonPress,
			Boolean showPassword, Boolean watchOutside, Boolean blankSpace,
			Boolean numberPad, int maxLength, String inputRegex,
			String matchRegex) {

		// 设置密文输出开关
		mEditText.setEncrypt(encrypt);
		// 设置随机开关
		mEditText.setButtonPress(buttonPress);
		// 设置显示密码
		mEditText.setShowPassword(showPassword);
		// 设置防屏幕录开关
		mEditText.setWatchOutside(watchOutside);
		// 设置最大长度
		mEditText.setMaxLength(maxLength);
		// 正则表达式，空串视为不设置
		mEditText.setInputRegex(inputRegex.length() == 0 ? null : inputRegex);
		mEditText.setMatchRegex(matchRegex.length() == 0 ? null : matchRegex);

		// 初始化
		mEditText.initPassGuardKeyBoard();

		// When watchOutside is true, the keyboard that was just initialised is stopped again at
		// once. setIsBlankSpace is applied in both cases, after initialisation.
		if (watchOutside) {
			mEditText.StopPassGuardKeyBoard();
		}
		mEditText.setIsBlankSpace(blankSpace);

	}

	/**
	 * Calls the listener, if one is set, with the field's getOutput1 value and then finishes. The
	 * cipher key was set by the confirm click just before this.
	 */
	private void confirm() {
		if (mIsClickConfirm) {
			if (onKeyboardConfirm != null) {
				onKeyboardConfirm.confirm(mEditText.getOutput1());
			}
			finish();
		}
	}

	/**
	 * Replaces the listener for every instance. Passing null removes it, after which confirm only
	 * closes the keyboard.
	 */
	public static void setOnKeyboardConfirm(OnKeyboardConfirm onKeyboardConfirm) {
		CFCAPassGuardKeyBoardAct.onKeyboardConfirm = onKeyboardConfirm;
	}

}
