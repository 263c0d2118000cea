/*
 * A text key that keeps its character in label and shows that character as its centred text.
 */
package com.lorvatix.mobile.keyboard2;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 按键
 */
public final class KeyView extends TextView {
  /**
   * 按键字符
   */
  public final char label;

  public KeyView(Context context, char label) {
    super(context);
    this.label = label;
    setText(String.valueOf(label));
    setGravity(Gravity.CENTER);
  }
}
