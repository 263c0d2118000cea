/*
 * Holds what the keyboard's touch handling is given: the context, a touch-feedback switch that
 * starts on, and an optional preview popup.
 */
package com.lorvatix.mobile.core;

import android.content.Context;
import android.widget.TextView;

/**
 * 键盘宿主
 */
public final class KeyboardHost {
  /**
   * 按下时播放按键音并切换按下样式
   */
  public boolean touchFeedbackEnabled = true;
  public final Context context;
  /**
   * 按键预览浮窗，为null时不展示
   */
  public PreviewPopup previewPopup;

  public KeyboardHost(Context context) {
    this.context = context;
  }

  /**
   * 按键上方的预览浮窗
   */
  public static final class PreviewPopup extends TextView {
    /**
     * Stored as given; this class doesn't apply them to the TextView's own layout.
     */
    public final int popupWidth;
    public final int popupHeight;

    public PreviewPopup(Context context, int popupWidth, int popupHeight) {
      super(context);
      this.popupWidth = popupWidth;
      this.popupHeight = popupHeight;
    }

    public void setPreviewText(String text) {
      setText(text);
    }
  }
}
