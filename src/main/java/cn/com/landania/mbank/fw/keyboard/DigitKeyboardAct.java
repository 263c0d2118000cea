/*
 * Activity that shows a DigitEditText above digit, point, delete, confirm and cancel buttons.
 * onCreate drops the title bar and loads the layout. init then seeds the field from the "digit"
 * and "number" intent extras and wires every button to onClick, which forwards each key to the
 * field. Holding delete starts a Handler-driven loop that deletes one character every 100 ms until
 * release or an empty field. Confirm passes the unformatted amount to the static OnKeyboardConfirm
 * listener and closes; cancel closes without calling it.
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
 * 数字键盘，有数字，小数点，退出，删除以及确认的button
 * 
 */
public class DigitKeyboardAct extends Activity implements View.OnClickListener {
    /** 日志标签 */
    private static final String tag = "DigitKeyboardAct";
    /** 回调成功接口 */
    private static OnKeyboardConfirm onKeyboardConfirm;
    /** 资源管理实例 */
    private ResourceManager mResource;
    /** 返回按钮 */
    private Button btn_cancel;
    /** 确定按钮 */
    private Button btn_confirm;
    /** 退格按钮 */
    private Button btn_del;
    /** 数字板 */
    private Button btn_eight, btn_five, btn_four, btn_nine, btn_one,
            btn_seven, btn_six, btn_three, btn_two, btn_zero, btn_point;
    /** 输入框 */
    private DigitEditText editText;

    /**
     * 输入监听器
     * 
     * @param onKeyboardConfirm
     */
    public static void setOnKeyboardConfirm(OnKeyboardConfirm onKeyboardConfirm) {
        // The listener is static, so this replaces it for every instance and it stays until
        // replaced again or until a keyboard is destroyed after finishing.
        DigitKeyboardAct.onKeyboardConfirm = onKeyboardConfirm;
    }

    @Override
    protected void onDestroy() {
        // The caller's listener, and the screen it holds, is let go once the keyboard is closed.
        if (isFinishing()) {
            onKeyboardConfirm = null;
        }
        super.onDestroy();
    }

    /** 是否正在连续删除 */
    private boolean isDelRun = false;
    /** 用于调度连续删除的Handler */
    private Handler mHandler = new Handler();

    /**
     * isDelRun stops a second long press from posting a second loop. The first delete runs at
     * once, with zero delay.
     */
    private void startDelThread() {
        if (!isDelRun) {
            isDelRun = true;
            mHandler.postDelayed(DelThread, 0);
        }
    }

    /**
     * removeCallbacks drops any pending run, so no further delete fires after release. Clearing
     * the flag lets the next long press start the loop again.
     */
    private void stopDelThread() {
        if (isDelRun) {
            mHandler.removeCallbacks(DelThread);
            isDelRun = false;
        }
    }

    /** 长按删除键时的连续删除任务 */
    Runnable DelThread = new Runnable() {
        // 100 ms between deletes, about ten characters a second.
        private static final long interval = 100;

        public void run() {
            if (editText.getText() != null
                    && !"".equals(editText.getText().toString())) {
                editText.inputDel();
                // Posting itself again keeps the delete repeating until ACTION_UP, ACTION_CANCEL
                // or an empty field.
                mHandler.postDelayed(this, interval);
            } else {
                // An empty field ends the loop by itself, without waiting for the finger to lift.
                stopDelThread();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 去掉标题栏，让键盘去到最底部 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 设置键盘容器，初始化资源管理器 */
        mResource = ResourceManager.getInstance(getApplicationContext());
        // requestWindowFeature has to run before setContentView, or Android throws. The layout
        // must also be set before init looks up the views.
        setContentView(mResource
            .getLayoutId("fw_widget_keyboard_digital"));
        /* 布局+资源初始化 */
        init();
    }

    /** 布局+资源初始化 */
    private void init() {
        /* 窗口透明度 */
        LinearLayout topPanel = (LinearLayout) findViewById(mResource
            .getId("top_panel"));
        topPanel.getBackground().setAlpha(140);
        /* 输入框+背景 */
        editText = (DigitEditText) findViewById(mResource
            .getId("digitalText"));
        editText.setBackgroundResource(mResource
            .getDrawableId("fw_keyboard_edittext_bg"));
        // Without a "digit" extra the field keeps two decimals, and a value of 0 or less is
        // ignored by setDigit.
        editText.setDigit(getIntent().getIntExtra("digit", 2));
        // A missing "number" extra arrives as null, which setTextWithFormat treats as empty. The
        // starting value is rounded to two decimals regardless of digit.
        editText
            .setTextWithFormat(getIntent().getStringExtra("number"));
        /* 数字键盘 */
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
        btn_point = (Button) findViewById(mResource.getId("btn_point"));
        btn_point.setOnClickListener(this);
        btn_del = (Button) findViewById(mResource.getId("btn_del"));
        btn_del.setOnClickListener(this);
        btn_del.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                startDelThread();
                // Returning true marks the long press as handled, so lifting the finger does not
                // also fire onClick's single delete.
                return true;
            }
        });
        // Returning false lets normal click and long-click handling go on. ACTION_UP and
        // ACTION_CANCEL only end the repeating delete.
        btn_del.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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
        btn_confirm = (Button) findViewById(mResource
            .getId("btn_confirm"));
        btn_confirm.setOnClickListener(this);
        btn_cancel = (Button) findViewById(mResource
            .getId("btn_cancel"));
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched against the button fields set in init. Each digit key passes its digit
        // as a string, so the field's inputString rules decide whether it is taken.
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
        } else if (v.equals(btn_point)) {
            editText.inputString(".");
        } else if (v.equals(btn_del)) {
            // A plain tap deletes one character; the repeating delete runs only on a long press.
            editText.inputDel();
        } else if (v.equals(btn_confirm)) {
            confirm();
        } else if (v.equals(btn_cancel)) {
            finish();
        }
    }

    /** 构建确认方法，将预留接口实现 */
    private void confirm() {
        // finally closes the keyboard whether or not a listener is set, even if the listener
        // throws. Such an exception is logged and not passed on.
        try {
            if (onKeyboardConfirm != null) {
                // The listener gets the value without commas and with padded decimals, so
                // "1,234.5" arrives as "1234.50".
                onKeyboardConfirm.confirm(editText
                    .getTextWithoutFormat());
            }
        } catch (Exception e) {
            Log.e(tag,
                new StringBuilder(e.toString()).append(
                    " DigitKeyboardAct.confirm()").toString(), e);
        } finally {
            finish();
        }
    }
}
