/*
 * An account number field that blocks the system soft keyboard and is edited only through
 * inputString and inputDel, which a custom keypad calls. Both methods splice the change in at the
 * selection and mark the new caret with a marker character. They then strip the spaces and call
 * format, which regroups the text in blocks of four and puts the caret where the marker was.
 * Pasted text takes the same path after everything except digits and hyphens is removed.
 */
package cn.com.landania.mbank.fw.keyboard;

import android.annotation.SuppressLint;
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
 * 账号输入框
 * */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AccountEditText extends EditText {

	private static final String tag = "AccountEditText";
	/**
	 * Matches any character that is not a digit or hyphen.
	 */
	private static final String regEx = "[^\\d\\-]";
	/**
	 * Marks the caret inside a string while it is regrouped; format removes it.
	 */
	private static final String cursor = "^";

	private int lengthLimit = 30;

	public AccountEditText(Context context) {
		super(context);
		forbidSystemKeyboard(context);
	}

	public AccountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		forbidSystemKeyboard(context);
	}

	public AccountEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		forbidSystemKeyboard(context);
	}

	/**
	 * Calls setShowSoftInputOnFocus on API 16 and later, or setSoftInputShownOnFocus on API 15, by
	 * reflection with false; a failure is only logged. Older versions set no input type instead.
	 */
	private void forbidSystemKeyboard(final Context context) {
		if (Build.VERSION.SDK_INT >= 15) {
			String methodName = "setSoftInputShownOnFocus";
			if (Build.VERSION.SDK_INT >= 16) {
				methodName = "setShowSoftInputOnFocus";
			}
			try {
				final Class<EditText> cls = EditText.class;

				final Method setShowSoftInputOnFocus = cls.getMethod(
						methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(this, false);
			} catch (Exception e) {
				Log.e(tag, "setShowSoftInputOnFocus", e);
				e.printStackTrace();
			}
		} else {
			setInputType(InputType.TYPE_NULL);
		}

		setOnClickListener(new OnClickListener() {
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
		// The base class handles the touch first so the caret still moves, then the keyboard is
		// hidden again.
		boolean handled = super.onTouchEvent(event);
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		return handled;
	}

	// 过滤粘贴时对剪切板内容的操作
	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean result;

		switch (id) {
		case android.R.id.paste:
			try {
				pasteFilter();
			} catch (Exception e) {
				Log.e(tag, e.toString() + " AccountEditText paste error!", e);
			}
			// Paste is reported as handled even when reading the clipboard fails, so the default
			// paste never runs.
			result = true;
			break;

		default:
			result = super.onTextContextMenuItem(id);
			break;
		}

		return result;
	}

	/* 过滤粘贴时对粘贴内容的正则 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void pasteFilter() {
		CharSequence paste = null;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clip = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clip.hasPrimaryClip()) {
				ClipData cd = clip.getPrimaryClip();
				ClipData.Item item = cd.getItemAt(0);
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
			inputString(paste.toString().replaceAll(regEx, ""));
		}
	}

	private void updateText(String str, int pos) {
		setText(str);
		setSelection(pos);
	}

	/**
	 * Expects a string with no spaces and at most one marker. For example, 12345678 has count 8,
	 * so only the first block gets a trailing space, giving 1234 5678 with the caret at the end.
	 * For 1234^5, index is 1 and count 5, so the first block takes 1234^ and the result is 1234 5
	 * with the caret at 4.
	 */
	private String format(String str) {
		if (str != null && !"".equals(str.trim())) {
			int count = str.length();
			int curPos = str.indexOf(cursor);
			int index = -1;
			/* 判断cursor位置, cursor用-1表示为不在当前字符串中 */
			if (curPos >= 0) {
				index = curPos / 4;
				if (curPos % 4 != 0 || curPos == 0) {
					index = index + 1;
				}
				count = count - 1;
			}

			/* 按4位一组计算需要插入空格的组数 */
			int tempCount = count % 4;
			int showCount = count / 4;
			if (tempCount == 0 && showCount > 0) {
				showCount--;
			}
			StringBuffer sb = new StringBuffer();
			boolean flag = false;
			for (int i = 0; i < showCount; i++) {
				if (i + 1 == index) {
					flag = true;
					// The block holding the marker takes one extra character, and every later
					// block shifts by one.
					sb.append(str.substring(i * 4, i * 4 + 5)).append(" ");
				} else if (flag) {
					sb.append(str.substring(i * 4 + 1, i * 4 + 5)).append(" ");
				} else {
					sb.append(str.substring(i * 4, i * 4 + 4)).append(" ");
				}
			}
			if (flag) {
				sb.append(str.subSequence(showCount * 4 + 1, str.length()));
			} else {
				sb.append(str.subSequence(showCount * 4, str.length()));
			}
			str = sb.toString();

			curPos = str.indexOf(cursor);
			/* 判断cursor位置, cursor用-1表示为不在当前字符串中 */
			if (curPos >= 0) {
				str = str.replace(cursor, "");
				updateText(str, curPos);
			} else {
				updateText(str, str.length());
			}
		}

		return str;
	}

	/**
	 * Ignores input that is null, empty or longer than the limit. Example: with text 1234 5678,
	 * the caret at the end and input 9, curCount 8 stays within 30, so 123456789^ is regrouped
	 * into 1234 5678 9 with the caret at the end.
	 */
	public void inputString(String input) {
		if (input != null && !"".equals(input) && input.length() <= lengthLimit) {
			String str = this.getText().toString();
			if (str == null || "".equals(str)) {
				str = String.valueOf(input);
				format(str);
			} else {
				// Both offsets index the spaced text, so the splice happens before the spaces are
				// stripped.
				int selectStart = this.getSelectionStart();
				int selectEnd = this.getSelectionEnd();

				int curCount = str.replace(" ", "").length();
				int size = input.length();
				// A selection is replaced, so its characters do not count toward the limit.
				int selected = str.substring(Math.min(selectStart, selectEnd), Math.max(selectStart, selectEnd))
						.replace(" ", "").length();
				// A change past the limit is dropped silently and the text stays as it was.
				if (curCount + size - selected > lengthLimit)
					;
				else {
					str = str.substring(0, selectStart) + input + cursor
							+ str.substring(selectEnd);

					str = str.replace(" ", "");
					format(str);
				}
			}
		}
	}

	/**
	 * Removes the selected range, or else the one character before the caret. With the caret at 0
	 * and no selection nothing changes, and blank text is reset to empty.
	 */
	public void inputDel() {
		String str = this.getText().toString();
		if (str == null || "".equals(str.trim())) {
			str = "";
			updateText(str, str.length());
		} else {
			int selectStart = this.getSelectionStart();
			int selectEnd = this.getSelectionEnd();
			if (selectEnd != selectStart) {
				str = str.substring(0, selectStart) + cursor
						+ str.substring(selectEnd);

				str = str.replace(" ", "");
				format(str);
			} else {
				if (selectStart > 0) {
					str = str.substring(0, selectStart - 1) + cursor
							+ str.substring(selectEnd);

					str = str.replace(" ", "");
					format(str);
				}
			}
		}
	}

	public String getTextWithoutFormat() {
		String res = null;
		res = this.getText().toString();
		if (res != null) {
			res = res.replace(" ", "");
		}
		return res;
	}

	/**
	 * @return the lengthLimit
	 */
	public int getLengthLimit() {
		return lengthLimit;
	}

	/**
	 * @param lengthLimit
	 *            the lengthLimit to set
	 */
	public void setLengthLimit(int lengthLimit) {
		this.lengthLimit = lengthLimit;
	}
}
