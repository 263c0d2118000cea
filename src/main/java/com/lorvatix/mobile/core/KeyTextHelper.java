/*
 * Returns the key's label as the preview text; id is ignored.
 */
package com.lorvatix.mobile.core;

/**
 * 按键文字
 */
public final class KeyTextHelper {
  private KeyTextHelper() {
  }

  /**
   * @return 预览浮窗展示的文字：按键字符
   */
  public static String getKeyText(int id, char label) {
    return String.valueOf(label);
  }
}
