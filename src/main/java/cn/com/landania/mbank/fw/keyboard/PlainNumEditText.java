/*
 * Text field for digit strings that keeps the system soft keyboard away and is fed through
 * inputString and inputDel. Edits act at the caret or on the selected range. Each edit rebuilds
 * the text with a "^" marker where the caret should land and drops spaces, then format removes the
 * marker and sets both text and caret. Pasting goes through pasteFilter, which keeps only digits
 * before calling inputString, and lengthLimit caps the length.
 */
package cn.com.landania.mbank.fw.keyboard;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * 显示数字的EditText，可作为Keyboard的显示控件。
 *
 */
public class PlainNumEditText extends EditText {

    /** 日志标签 */
    private static final String tag = "PlainNumEditText";
    /** 光标符 */
    private static final String cursor = "^";
    /** 复制或者粘贴的时候，数字过滤 */
    private static final String regEx = "[^\\d]";
    /** 最大长度 */
    private int lengthLimit = 30;

    /**
     * 默认构造函数
     * 
     * @param context
     */
    public PlainNumEditText(Context context) {
        super(context);
        forbidSystemKeyboard(context);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public PlainNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        forbidSystemKeyboard(context);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PlainNumEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        forbidSystemKeyboard(context);
    }

    /**
     * 禁止系统键盘（不同版本禁用方法不同）
     * 
     * @param context
     */
    private void forbidSystemKeyboard(Context context) {
        if (Build.VERSION.SDK_INT >= 15) {
            String methodName = "setSoftInputShownOnFocus";
            if (Build.VERSION.SDK_INT >= 16) {
                methodName = "setShowSoftInputOnFocus";
            }
            // If the reflective call fails, the error is only logged and construction carries on.
            try {
                Method setShowSoftInputOnFocus = EditText.class
                    .getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, false);
            } catch (Exception e) {
                Log.e(tag, "setShowSoftInputOnFocus", e);
                e.printStackTrace();
            }
        } else {
            setInputType(InputType.TYPE_NULL);
        }
        // This listener hides any soft keyboard that still appears. It takes the view's single
        // OnClickListener slot, so a caller's setOnClickListener replaces it.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Normal touch handling runs first so caret placement and selection still work. Any soft
        // keyboard it brings up is then hidden, and super's result is returned.
        boolean re = super.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);

        return re;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed;

        // Paste is always reported as consumed, even when pasteFilter throws, so the default paste
        // never inserts unfiltered text. Copy, cut and the other items go to super.
        switch (id) {
        case android.R.id.paste:
            try {
                pasteFilter();
            } catch (Exception e) {
                Log.e(tag, new StringBuilder(e.toString()).append(
                    " PlainNumEditText.paste error!").toString(), e);
            }
            consumed = true;
            break;
        default:
            consumed = super.onTextContextMenuItem(id);
            break;
        }

        return consumed;
    }

    /** 根据api版本不同，获得的ClipboardManager不同 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    private void pasteFilter() {
        CharSequence paste = null;
        // Only the first item of the primary clip is read, coerced to text. On API 11 and above, a
        // missing clip leaves paste null and nothing is inserted.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clip = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip.hasPrimaryClip()) {
                ClipData.Item item = clip.getPrimaryClip().getItemAt(0);
                if (item != null) {
                    paste = item.coerceToText(getContext());
                }

            }
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
            paste = clip.getText();
        }
        if (paste != null) {
            // Every non-digit is removed, so "12-34 56" pastes as "123456". The result still goes
            // through inputString's length checks, and a filtered string longer than lengthLimit
            // is dropped whole, not trimmed.
            inputString(paste.toString().replaceAll(regEx, ""));
        }
    }

    /**
     * 根据传入的text和curSel更新内容
     * 
     * @param text
     *            更新的内容
     * @param curSel
     *            光标位置索引
     */
    private void updateText(String text, int curSel) {
        setText(text);
        setSelection(curSel);
    }

    /**
     * 格式化
     * 
     * @param text
     * @return
     */
    private String format(String text) {
        /* 光标位置索引，当被光标占位符取代后，设置为光标的位置 */
        int curSel = -1;
        if (text != null && !"".equals(text.trim())) {
            // The marker sits right after the inserted text or at the deletion point, so its index
            // is the caret position once it is removed. An empty or blank string changes nothing,
            // and callers ignore the returned text.
            curSel = text.indexOf(cursor);
            if (curSel >= 0) {
                text = text.replace(cursor, "");
                updateText(text, curSel);
            } else {
                updateText(text, text.length());
            }
        }
        return text;
    }

    /**
     * 输入字符
     * 
     * @param str
     */
    public void inputString(String str) {
        // The inserted string alone must not exceed lengthLimit, or it is ignored entirely.
        // Characters are inserted as given; only the paste path filters out non-digits.
        if (str == null || "".equals(str) || str.length() > lengthLimit) {
            return;
        }
        String text = getText().toString();

        if (text == null || "".equals(text)) {
            // In an empty field the string becomes the whole text, with the caret at its end.
            text = str + "";
            format(text);
        } else {
            // Start and end are equal when nothing is selected; otherwise the range between them
            // is replaced. Spaces in the current text are not counted toward the limit, which
            // matches their removal when the text is rebuilt.
            int point1 = getSelectionStart();
            int point2 = getSelectionEnd();
            /* length表示理论长度，表示输入添加的长度，但是不包括占位光标符 */
            int length = text.replace(" ", "").length() + str.length() - (point2 - point1);
            /* lengthLimit表示最大长度限制的值 */
            if (length <= lengthLimit) {
                /* cursor表示占位符 ^ 用于后面调用format方法来确定光标位置，最终运行format的时候会被替代 */
                text = new StringBuilder(text.substring(0, point1)).append(
                    str).append(cursor).append(text.substring(point2))
                    .toString().replace(" ", "");
                // With "12", the caret at 1 and str "9", the text becomes "19^2", then "192" with
                // the caret at 2. With a range selected, the range's length is not counted because
                // the range is replaced.
                format(text);
            }
        }
    }

    /** 删除方法，若空则不做改动 */
    public void inputDel() {

        String text = getText().toString();
        int point1;
        int point2;

        if (text == null || "".equals(text.trim())) {
            /* 解决无文本情况下selectionStart为-1无法操作的策略 */
            text = "";
            updateText(text, text.length());
        } else {
            point1 = getSelectionStart();
            point2 = getSelectionEnd();

            /* 光标选择了一部分,删除后光标到开始选择的位置 */
            if (point2 != point1) {
                /* cursor表示占位符 ^ 用于后面调用format方法来确定光标位置，最终运行format的时候会被替代 */
                text = new StringBuilder(text.substring(0, point1)).append(
                    cursor).append(text.substring(point2)).toString()
                    .replace(" ", "");
                // Deleting a selection, for example "12345" with 1..3 selected, gives "1^45", then
                // "145" with the caret at 1.
                format(text);
            } else {
                /* 删除一格 */
                if (point1 > 0) {
                    /* cursor表示占位符 ^ 用于后面调用format方法来确定光标位置，最终运行format的时候会被替代 */
                    text = new StringBuilder(text.substring(0, point1 - 1))
                        .append(cursor).append(text.substring(point2))
                        .toString().replace(" ", "");
                    // Deleting before the caret: "123" with the caret at 2 gives "1^3", then "13"
                    // with the caret at 1. With the caret at 0 nothing changes.
                    format(text);
                }
            }
        }
    }

    public int getLengthLimit() {
        return lengthLimit;
    }

    /**
     * The default is 30. A new limit applies only to later input; text that is already longer is
     * not trimmed.
     */
    public void setLengthLimit(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }

}
