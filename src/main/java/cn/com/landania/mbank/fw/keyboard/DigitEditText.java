/*
 * Amount field that takes input only through inputString and inputDel, never from a soft keyboard
 * or from touch focus. Each edit strips the commas, applies the change, regroups the integer part
 * with commas through fmt and puts the caret at the end. Input is held to at most 10 integer
 * digits and digit decimal places. getTextWithoutFormat returns the value without commas and with
 * padded decimals, and setTextWithFormat loads a starting value.
 */
package cn.com.landania.mbank.fw.keyboard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * 显示数字的EditText，可作为Keyboard的显示控件。
 *
 */
public class DigitEditText extends EditText {

    /** 日志标签 */
    private static final String tag = "DigitEditText";
    /** 小数位数 */
    private int digit = 2;
    /** 输入格式, 逗号分组、点作小数点, 与设备语言无关 */
    private DecimalFormat fmt = new DecimalFormat("#,###,###,###.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * 默认构造函数
     * 
     * @param context
     */
    public DigitEditText(Context context) {
        super(context);
        init();
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public DigitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public DigitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** 初始化方法 */
    private void init() {
        // TYPE_NULL stops the system keyboard from editing the text, and not being focusable in
        // touch mode stops taps from giving the field focus.
        setInputType(InputType.TYPE_NULL);
        setFocusableInTouchMode(false);
    }

    /**
     * 获得去掉逗号分隔的数值，有小数点时补足小数位数，没有输入小数的情况下补成两位小数
     * 
     * @return
     */
    public String getTextWithoutFormat() {
        String inputText = getText().toString();
        if (inputText == null || "".equals(inputText.trim())) {
            inputText = "0.00";
        } else {
            inputText = inputText.replace(",", "");
            int pos = inputText.indexOf(".");
            if (pos != -1) {
                // Pads up to digit decimals. With digit 2, "1,234.5" becomes "1234.5" with pos 4,
                // so count is 2-(6-1-4)=1 and the result is "1234.50"; "12." gets two zeros. With
                // more decimals than digit, count is negative and nothing is added or cut.
                int count = digit - (inputText.length() - 1 - pos);
                StringBuffer sb = new StringBuffer(inputText);
                while (count-- > 0) {
                    sb.append("0");
                }
                inputText = sb.toString();
            } else {
                inputText = new StringBuilder(inputText).append(".00")
                    .toString();
            }

        }

        return inputText;
    }

    /**
     * 输入字符
     * 
     * @param str
     */
    public void inputString(String str) {
        // Blank input is ignored. "." goes to inputPoint and a single digit 0-9 goes to inputNum;
        // any other string, including multi-digit ones, is dropped.
        if (str == null || str.trim().equals("")) {
            return;
        }
        if (".".equals(str)) {
            inputPoint();
        } else if (str.matches("\\d")) {
            inputNum(Integer.valueOf(str));
        }
    }

    /**
     * 输入数字
     * 
     * @param num
     */
    private void inputNum(int num) {
        String str = getText().toString();
        if (str == null) {
            str = "";
        }
        str = str.replace(",", "");
        // A digit is accepted while the integer part has fewer than 10 digits, or, once a point
        // exists, fewer than digit decimals. With digit 2, "123,456,789" (9 digits) takes a tenth
        // digit, while "1.23" already has 4-1-1=2 decimals, so the new digit is dropped.
        boolean legal = false;
        int pos = str.indexOf(".");
        int length = str.length();
        if (pos == -1) {
            if (length < 10) {
                legal = true;
            }
        } else if (length - 1 - pos < digit) {
            legal = true;
        }
        if (legal) {
            str = new StringBuilder(str).append(String.valueOf(num))
                .toString();
            // Reformatting regroups the commas and shifts positions, so the caret is put at the
            // end rather than kept where it was.
            str = format(str);
            updateText(str, str.length());
        }
    }

    /**
     * 格式化
     * 
     * @param text
     * @return
     */
    private String format(String text) {
        // Only the part before the point goes through fmt. The point and decimals are appended as
        // they are, so entries like "5.0" or "5." keep their trailing zero or point; "12345.6"
        // gives "12,345" plus ".6".
        if (text != null && !"".equals(text.trim())) {
            /* 如果text不为空，格式化text的整数部分 */
            int pos = text.indexOf(".");
            if (pos == -1) {
                text = fmt.format(Double.parseDouble(text));
            } else {
                text = new StringBuilder(fmt.format(Double.parseDouble(text
                    .substring(0, pos)))).append(text.substring(pos))
                    .toString();
            }
        }

        return text;
    }

    /** 输入小数点 */
    private void inputPoint() {
        String text = getText().toString();
        if (text == null || "".equals(text.trim())) {
            // An empty field gets a leading zero, so the text does not start with the point and
            // format has an integer part to parse.
            text = "0.";

        } else {
            if (digit > 0) {
                // A second point is ignored. The text is already formatted, so appending a point
                // keeps the commas correct.
                if (text.indexOf(".") == -1) {
                    text = new StringBuilder(text).append(".")
                        .toString();
                }
            }
        }
        updateText(text, text.length());
    }

    /** 删除方法，若空则不做改动 */
    public void inputDel() {
        String text = getText().toString();
        if (text == null) {
            text = "";
        }
        // Commas are removed before the last character is dropped, so a comma is never what gets
        // deleted: "1,000" becomes "100", and "1,234.5" becomes "1,234.".
        text = text.replace(",", "");
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            text = format(text);
        } else {
            text = "";
        }
        updateText(text, text.length());
    }

    /**
     * 根据传入的text和sel更新内容
     * 
     * @param text
     *            更新的内容
     * @param sel
     *            光标位置索引
     */
    private void updateText(String text, int sel) {
        setText(text);
        setSelection(sel);
    }

    /**
     * 设置小数位数
     * 
     * @param digit
     *            位数
     */
    public void setDigit(int digit) {
        // Zero or negative values are ignored and the previous count stays.
        if (digit > 0) {
            this.digit = digit;
        }
    }

    /**
     * 对text进行格式化，逗号隔开。并进行数字提取
     * 
     * @param text
     */
    public void setTextWithFormat(String text) {
        String inputText = "";
        if (text == null || "".equals(text.trim())) {
            inputText = "";

        } else {

            // This local format parses text that may already hold commas and writes it back with
            // at most two decimals, whatever digit is: "1234.567" becomes "1,234.57" and "1234.00"
            // becomes "1,234". DecimalFormat.parse stops at the first character it cannot read, so
            // "12abc" loads as "12".
            DecimalFormat fmt = new DecimalFormat("#,###,###,###.##", DecimalFormatSymbols.getInstance(Locale.US));
            try {
                Number n = fmt.parse(text);
                inputText = fmt.format(n.doubleValue());
            } catch (ParseException e) {
                // If nothing can be parsed, inputText stays empty and the field is cleared.
                Log.e(tag, new StringBuilder(e.toString()).append(
                    " DigitEditText.setTextWithFormat() error!")
                    .toString(), e);
            }

        }
        updateText(inputText, inputText.length());
    }
}
