/*
 * Scales a keyboard designed in abstract units to the screen width: the key width is the screen
 * width split into columns, the key height keeps the design board's aspect ratio, and the icon and
 * board sizes follow from the scaled key using integer arithmetic.
 */
package com.lorvatix.mobile.keyboard;

import android.content.Context;

/**
 * 键盘尺寸
 */
public final class KeyboardLayout {
  /**
   * 按键尺寸（像素）
   */
  public final Size keySize;
  /**
   * 图标尺寸（像素）
   */
  public final Size iconSize;
  /**
   * 键盘尺寸（像素）
   */
  public final Size boardSize;

  /**
   * The keys split the screen width into columns, and the board is exactly rows x columns keys, so
   * the keys fill it without gaps; the icon keeps its size relative to the key.
   */
  public KeyboardLayout(Context context, Size board, Size key, Size icon, int rows, int columns) {
    int width = context.getResources().getDisplayMetrics().widthPixels;
    // Example: a 1080 px screen with board 360x240, 10 columns and 4 rows gives keys 108x180
    // (240*1080/360/4). Rows, columns and board.width must be non-zero.
    keySize = new Size(width / columns, board.height * width / board.width / rows);
    // Example: key 36x60 and icon 18x24 scale to an icon of 54x72 on a 108x180 key.
    iconSize = new Size(icon.width * keySize.width / key.width, icon.height * keySize.height / key.height);
    boardSize = new Size(keySize.width * columns, keySize.height * rows);
  }

  /**
   * 宽高
   */
  public static final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }
}
