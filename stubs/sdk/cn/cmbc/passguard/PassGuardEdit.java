/*
 * Stand-in for the CFCA PassGuard SDK's PassGuardEdit (cn.cmbc.passguard), which no package registry
 * serves. Only the members the library calls. It is a plain EditText typed on with the system input
 * method: it holds the text within the set length, characters and blank-space rule, and gives it
 * back AES-encrypted (the project's AESSecurity) with the cipher key the caller sets.
 */
package cn.cmbc.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.landania.mbank.security.AESSecurity;

public class PassGuardEdit extends EditText {
	private boolean mEncrypt;
	private boolean mBlankSpace;
	private int mMaxLength = 100;
	private String mInputRegex;
	private String mCipherKey;

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEncrypt(boolean encrypt) {
		mEncrypt = encrypt;
	}

	/** Key animation and random key order belong to CFCA's own keyboard: nothing to do here. */
	public void setButtonPress(boolean buttonPress) {
	}

	public void setShowPassword(boolean showPassword) {
		setTransformationMethod(showPassword ? null : PasswordTransformationMethod.getInstance());
	}

	/** Screen-capture blocking belongs to CFCA's own keyboard: nothing to do here. */
	public void setWatchOutside(boolean watchOutside) {
	}

	public void setIsBlankSpace(boolean blankSpace) {
		mBlankSpace = blankSpace;
		applyFilters();
	}

	public void setMaxLength(int maxLength) {
		mMaxLength = maxLength;
		applyFilters();
	}

	/** Each typed character must match this regex; null allows any. */
	public void setInputRegex(String inputRegex) {
		mInputRegex = inputRegex;
		applyFilters();
	}

	/** CFCA checks the whole text against it on request only; the library never asks. */
	public void setMatchRegex(String matchRegex) {
	}

	/** The public key is for CFCA's own RSA envelope; the output here uses the cipher key. */
	public void setPublicKey(int type, String publicKey, String signature) {
	}

	public void setCipherKey(String key) {
		mCipherKey = key;
	}

	public void initPassGuardKeyBoard() {
		requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(this, 0);
		}
	}

	public void StopPassGuardKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/** The system input method shows the keys, outside this view's layout. */
	public int getKeyBoardHeight() {
		return 0;
	}

	/** The typed text, AES-encrypted with the cipher key when encryption is on; "" for an empty field or if that fails. */
	public String getOutput1() {
		String text = getText().toString();
		if (!mEncrypt || text.isEmpty()) {
			return text;
		}
		try {
			return AESSecurity.encrypt(text, mCipherKey);
		} catch (Exception e) {
			return "";
		}
	}

	public void destroy() {
		StopPassGuardKeyBoard();
		setText("");
	}

	private void applyFilters() {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					String c = String.valueOf(source.charAt(i));
					if ((" ".equals(c) && !mBlankSpace) || (mInputRegex != null && !" ".equals(c) && !c.matches(mInputRegex))) {
						continue;
					}
					kept.append(c);
				}
				return kept.length() == end - start ? null : kept;
			}
		} });
	}
}
