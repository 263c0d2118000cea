/*
 * Abstract base that only passes the context through to BaseKeyboardView.
 */
package com.lorvatix.mobile.keyboard;

import android.content.Context;

/**
 * 字母键盘：只有它的按键展示预览浮窗
 */
public abstract class LetterKeyboardView extends BaseKeyboardView {
  public LetterKeyboardView(Context context) {
    super(context);
  }
}
