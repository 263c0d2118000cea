/*
 * Shows a numeric keypad screen whose keys add digits to a PlainNumEditText, delete from it, or
 * close the screen. init reads two launch extras: "lengthLimit", which defaults to 30, and "text".
 * Confirm passes the current text to the static OnKeyboardConfirm callback, which must be set
 * through setOnKeyboardConfirm before launch, and then always finishes. Holding delete starts
 * DelThread on the main-thread Handler, which removes one character every 100 ms until the text is
 * empty or the key is released. isDelRun keeps at most one such repeat chain queued.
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

public class PlainNumKeyboardAct extends Activity implements View.OnClickListener {
	private static final String tag = "PlainNumKeyboard";
	/**
	 * Static, so it must be set before this activity starts. Every instance shares it, and it
	 * stays until replaced or until a keyboard is destroyed after finishing.
	 */
	private static OnKeyboardConfirm onKeyboardConfirm;
	private PlainNumEditText editText;
	private Button btn_one;
	private Button btn_two;
	private Button btn_three;
	private Button btn_four;
	private Button btn_five;
	private Button btn_six;
	private Button btn_seven;
	private Button btn_eight;
	private Button btn_nine;
	private Button btn_del;
	private Button btn_zero;
	private Button btn_confirm;
	private Button btn_cancel;
	private ResourceManager mResource;
	private int lengthLimit;
	/**
	 * True while DelThread is queued on mHandler; startDelThread and stopDelThread check it so
	 * neither posts twice nor removes needlessly.
	 */
	private boolean isDelRun = false;
	/**
	 * Built while the activity is constructed on the main thread, so DelThread runs on that thread
	 * and may touch the edit text directly.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Reposts itself after each deletion, so a long press removes one character per 100 ms. On an
	 * empty or null text it stops itself, which also resets isDelRun.
	 */
	Runnable DelThread = new Runnable() {
		private final static long interval = 100;

		@Override
		public void run() {
			if (editText.getText() == null
					|| "".equals(editText.getText().toString()))
				stopDelThread();
			else {
				editText.inputDel();
				mHandler.postDelayed(this, interval);
			}
		}
	};

	/**
	 * The first deletion runs at once (delay 0); a repeated long click while running is ignored by
	 * the flag.
	 */
	private void startDelThread() {
		if (!isDelRun) {
			isDelRun = true;
			mHandler.postDelayed(DelThread, 0);
		}
	}

	/**
	 * Removing the pending post ends the chain; clearing the flag afterwards lets the next long
	 * press start a new one.
	 */
	private void stopDelThread() {
		if (isDelRun) {
			mHandler.removeCallbacks(DelThread);
			isDelRun = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout, view ids and drawables are all looked up by resource name through
		// ResourceManager.
		mResource = ResourceManager.getInstance(getApplicationContext());
		int id = mResource.getLayoutId("fw_widget_keyboard_plainnum");
		setContentView(id);
		init();
		View noneButton = findViewById(mResource.getId("btn_none"));
		noneButton.setBackgroundResource(mResource.getDrawableId("fw_right_key_pressed"));
	}

	/**
	 * 初始化按键事件
	 */
	private void init() {

		// With no "lengthLimit" extra in the launching intent, the limit is 30.
		lengthLimit = getIntent().getIntExtra("lengthLimit", 30);
		LinearLayout topPanel = (LinearLayout) findViewById(mResource.getId("top_panel"));
		// Alpha 140 out of 255 leaves the panel background about 55% opaque.
		topPanel.getBackground().setAlpha(140);
		editText = (PlainNumEditText) findViewById(mResource.getId("digitalText"));
		// The limit is applied before the starting text is entered; getStringExtra gives null when
		// "text" is absent, and that null is passed on as is.
		editText.setLengthLimit(lengthLimit);
		editText.inputString(getIntent().getStringExtra("text"));
		int id = mResource.getDrawableId("fw_keyboard_edittext_bg");
		editText.setBackgroundResource(id);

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
		btn_del = (Button) findViewById(mResource.getId("btn_del"));
		btn_del.setOnClickListener(this);
		// Returning true consumes the long press, so releasing the key afterwards does not also
		// deliver a single-delete click.
		btn_del.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startDelThread();
				return true;
			}
		});
		// Releasing the key, or a cancelled gesture, ends the repeat. Without this, deletion would
		// run until the text is empty.
		btn_del.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (isDelRun)
						stopDelThread();
					break;
				}
				// Returning false leaves the event to the button, so its normal click and
				// long-click handling still run.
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

	/**
	 * 设置确认按钮回调事件
	 * 
	 * @param onKeyboardConfirm
	 */
	public static void setOnKeyboardConfirm(OnKeyboardConfirm onKeyboardConfirm) {
		PlainNumKeyboardAct.onKeyboardConfirm = onKeyboardConfirm;
	}

	/**
	 * 所有按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored buttons; a view that matches none is
		// ignored.
		if (v.equals(btn_one))
			editText.inputString("1");
		else if (v.equals(btn_two))
			editText.inputString("2");
		else if (v.equals(btn_three))
			editText.inputString("3");
		else if (v.equals(btn_four))
			editText.inputString("4");
		else if (v.equals(btn_five))
			editText.inputString("5");
		else if (v.equals(btn_six))
			editText.inputString("6");
		else if (v.equals(btn_seven))
			editText.inputString("7");
		else if (v.equals(btn_eight))
			editText.inputString("8");
		else if (v.equals(btn_nine))
			editText.inputString("9");
		else if (v.equals(btn_zero))
			editText.inputString("0");
		else if (v.equals(btn_del))
			editText.inputDel();
		else if (v.equals(btn_confirm))
			confirm();
		else if (v.equals(btn_cancel))
			finish();
	}

	/**
	 * 确认按钮
	 */
	private void confirm() {
		// Exceptions from the callback are logged rather than thrown, and finally closes the
		// screen in every case. With no callback set, the typed text is simply dropped.
		try {
			if (onKeyboardConfirm != null)
				onKeyboardConfirm.confirm(editText.getText().toString());
		} catch (Exception e) {
			Log.e(tag, e.toString() + " PlainNumKeyboardAct.confirm() error!", e);
		} finally {
			finish();
		}
	}

}
