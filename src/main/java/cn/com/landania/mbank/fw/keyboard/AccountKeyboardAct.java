/*
 * A full-screen keypad for entering an account number into an AccountEditText. The caller sets the
 * static confirm callback, then starts the activity with optional lengthLimit and text extras.
 * Digit and hyphen keys go through inputString, and delete goes through inputDel, repeating while
 * the key is held. Confirm hands the text without spaces to the callback and then closes the
 * keypad.
 */
package cn.com.landania.mbank.fw.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.landania.mbank.fw.resource.ResourceManager;

/**
 * 账号软键盘
 * */
public class AccountKeyboardAct extends Activity implements View.OnClickListener {

	private static final String tag = "AccountKeyboard";

	/**
	 * Looked up by resource name in init; onClick compares the clicked view against each one.
	 */
	private Button btn_one, btn_two, btn_three, btn_four, btn_five, btn_six,
			btn_seven, btn_eight, btn_nine, btn_zero, btn_del, btn_confirm,
			btn_cancel, btn_sub;

	private AccountEditText editText;
	private int lengthLimit;

	/**
	 * Static, so the callback is shared by every instance; it is cleared when a keyboard is
	 * destroyed after finishing. Set it before starting the activity.
	 */
	private static OnKeyboardConfirm onKeyboardConfirm;
	private ResourceManager mResource;

	// 长按删除按钮时不断删除数据
	private boolean isDelRun = false;
	/**
	 * Posts the repeating delete on the main thread; isDelRun guards against posting it twice.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Deletes one character, then reposts itself after 100 ms until the field is empty or the key
	 * is released.
	 */
	Runnable DelThread = new Runnable() {
		private static final long interval = 100;

		@Override
		public void run() {
			if (editText.getText() != null
					&& !"".equals(editText.getText().toString())) {
				editText.inputDel();
				mHandler.postDelayed(this, interval);
			} else {
				stopDelThread();
			}
		}
	};

	/**
	 * A second long press while the repeat is running does nothing, so only one repeat chain
	 * exists.
	 */
	private void startDelThread() {
		if (!isDelRun) {
			isDelRun = true;
			mHandler.postDelayed(DelThread, 0);
		}
	}

	private void stopDelThread() {
		if (isDelRun) {
			mHandler.removeCallbacks(DelThread);
			isDelRun = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mResource = ResourceManager.getInstance(getApplicationContext());
		setContentView(mResource.getLayoutId("fw_widget_keyboard_account"));
		init();
	}

	private void init() {
		// Defaults to 30 when the extra is missing. The text extra goes through inputString, so a
		// null, empty or too long value leaves the field empty.
		lengthLimit = getIntent().getIntExtra("lengthLimit", 30);

		LinearLayout topPanel = (LinearLayout) findViewById(mResource.getId("top_panel"));
		// 256 times 0.55 is 140.8, which the cast turns into an alpha of 140.
		topPanel.getBackground().setAlpha((int) (256 * 0.55f));

		editText = (AccountEditText) findViewById(mResource.getId("digitalText"));
		editText.setLengthLimit(lengthLimit);
		editText.inputString(getIntent().getStringExtra("text"));
		editText.setBackgroundResource(mResource.getDrawableId("fw_keyboard_edittext_bg"));

		btn_zero = (Button) findViewById(mResource.getId("btn_zero"));
		btn_zero.setOnClickListener(this);

		btn_one = (Button) findViewById(mResource.getId("btn_one"));
		btn_one.setOnClickListener(this);

		btn_two = (Button) findViewById(mResource.getId("btn_two"));
		btn_two.setOnClickListener(this);

		btn_three = (Button) findViewById(mResource.getId("btn_three"));
		btn_three.setOnClickListener(this);

		btn_four = (Button) findViewById(mResource.getId("btn_four"));
		btn_four.setOnClickListener(this);

		btn_five = (Button) findViewById(mResource.getId("btn_five"));
		btn_five.setOnClickListener(this);

		btn_six = (Button) findViewById(mResource.getId("btn_six"));
		btn_six.setOnClickListener(this);

		btn_seven = (Button) findViewById(mResource.getId("btn_seven"));
		btn_seven.setOnClickListener(this);

		btn_eight = (Button) findViewById(mResource.getId("btn_eight"));
		btn_eight.setOnClickListener(this);

		btn_nine = (Button) findViewById(mResource.getId("btn_nine"));
		btn_nine.setOnClickListener(this);

		btn_sub = (Button) findViewById(mResource.getId("btn_sub"));
		btn_sub.setOnClickListener(this);

		btn_del = (Button) findViewById(mResource.getId("btn_del"));
		btn_del.setOnClickListener(this);
		// Returning true consumes the long press, so no single delete click follows it.
		btn_del.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startDelThread();
				return true;
			}
		});
		// Returning false lets the button still handle the touch, so click and long click keep
		// working. Release or cancel stops the repeat.
		btn_del.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				switch (motion.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (isDelRun) {
						stopDelThread();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

		btn_confirm = (Button) findViewById(mResource.getId("btn_confirm"));
		btn_confirm.setOnClickListener(this);

		btn_cancel = (Button) findViewById(mResource.getId("btn_cancel"));
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The caller's listener, and the screen it holds, is let go once the keyboard is closed.
		if (isFinishing()) {
			onKeyboardConfirm = null;
		}
		super.onDestroy();
	}

	public static void setOnKeyboardConfirm(OnKeyboardConfirm onKeyboardConfirm) {
		AccountKeyboardAct.onKeyboardConfirm = onKeyboardConfirm;
	}

	/**
	 * Each key maps to one call on the field, which applies the length limit and the regrouping.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(btn_one)) {
			editText.inputString("1");
		} else if (v.equals(btn_two)) {
			editText.inputString("2");
		} else if (v.equals(btn_three)) {
			editText.inputString("3");
		} else if (v.equals(btn_four)) {
			editText.inputString("4");
		} else if (v.equals(btn_five)) {
			editText.inputString("5");
		} else if (v.equals(btn_six)) {
			editText.inputString("6");
		} else if (v.equals(btn_seven)) {
			editText.inputString("7");
		} else if (v.equals(btn_eight)) {
			editText.inputString("8");
		} else if (v.equals(btn_nine)) {
			editText.inputString("9");
		} else if (v.equals(btn_zero)) {
			editText.inputString("0");

		} else if (v.equals(btn_sub)) {
			editText.inputString("-");

		} else if (v.equals(btn_del)) {
			editText.inputDel();
		} else if (v.equals(btn_confirm)) {
			confirm();
		} else if (v.equals(btn_cancel)) {
			finish();
		}
	}

	/**
	 * Spaces are stripped before the callback sees the text. An exception from the callback is
	 * logged, and the keypad closes in every case.
	 */
	private void confirm() {
		try {
			if (onKeyboardConfirm != null) {
				onKeyboardConfirm.confirm(editText.getText().toString()
						.replace(" ", ""));
			}
		} catch (Exception e) {
			Log.e(tag,
					e.toString() + " AccountKeyboardAct.confirm() error !", e);
		} finally {
			finish();
		}
	}

}
