/*
 * A numeric keypad of four rows and three columns. initConfig picks normal or large sizes,
 * layoutKeys builds the bottom row (toggle or done button, "0", backspace) and then stacks rows
 * 7–9, 4–6 and 1–3 above it using RelativeLayout id rules. getKeyView maps a touch point back to a
 * key by row and column, which depends on the order keys were appended to keyViews. setUpperCase
 * picks whether the shared bottom-left slot shows the letter toggle or the done button. Background
 * images swap for pressed and normal styles, and dispatchClick routes each view to the matching
 * keyListener method.
 */
package com.lorvatix.mobile.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.keyboard2.KeyView;
import com.lorvatix.mobile.core.ResourceUtils;

/**
 * 数字键盘
 */
public final class NumericKeyboardView extends BaseKeyboardView {
  /**
   * These are indexes into keyViews, following the order layoutKeys appends keys: index 0 is "0",
   * 1–3 are 7–9, 4–6 are 4–6 and 7–9 are 1–3.
   */
  private static final int ROW_OFFSET_LAST = 7;
  private static final int ROW_OFFSET_ONE = 1;
  private static final int KEY_COLUMNS = 3;
  /**
   * initConfig uses the normal set or the LARGE_ set depending on the large flag.
   */
  private static final KeyboardLayout.Size KEY_SIZE = new KeyboardLayout.Size(188, 86);
  private static final KeyboardLayout.Size BOARD_SIZE = new KeyboardLayout.Size(640, 432);
  private static final KeyboardLayout.Size ICON_SIZE = new KeyboardLayout.Size(12, 11);
  private static final KeyboardLayout.Size LARGE_KEY_SIZE = new KeyboardLayout.Size(600, 148);
  private static final KeyboardLayout.Size LARGE_BOARD_SIZE = new KeyboardLayout.Size(2048, 760);
  private static final KeyboardLayout.Size LARGE_ICON_SIZE = new KeyboardLayout.Size(41, 21);
  private static final int KEY_ROWS = 4;
  private static final int ROW_SPAN = 4;

  /**
   * 是否展示切换按钮（否则展示完成按钮）
   */
  private boolean upperCase = false;
  /**
   * 大小写切换按钮
   */
  private ImageView letterToggleView;
  /**
   * 完成按钮
   */
  private ImageView doneView;
  /**
   * 退格按钮
   */
  private ImageView backspaceView;

  public NumericKeyboardView(Context context) {
    super(context);
  }

  private NumericKeyboardView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  private NumericKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  /**
   * 指定切换按钮和完成按钮的展示情况
   *
   * @param upperCase 是否展示切换按钮（否则展示完成按钮）
   */
  public final void setUpperCase(boolean upperCase) {
    // Both buttons are created by layoutKeys, so this needs layoutKeys to have run first or it
    // throws NullPointerException.
    this.upperCase = upperCase;

    if (this.upperCase) {
      letterToggleView.setVisibility(VISIBLE);
      doneView.setVisibility(GONE);
    } else {
      letterToggleView.setVisibility(GONE);
      doneView.setVisibility(VISIBLE);
    }
  }

  /**
   * 修改切换按钮的图标
   *
   * @param upperCase 是否大写键盘
   */
  public final void updateLetterToggle(boolean upperCase) {
    // The toggle icon is drawn at 80% of the icon size: an icon width of 40 gives 32.
    ResourceUtils.setImage(
      upperCase ? "/picture/changeletter.png" : "/picture/changeletter_lower.png", letterToggleView,
      (int) (layout.iconSize.width * 0.8), (int) (layout.iconSize.height * 0.8)
    );
  }

  @Override
  protected final void initConfig() {
    layout = new KeyboardLayout(
      context, large ? LARGE_BOARD_SIZE : BOARD_SIZE, large ? LARGE_KEY_SIZE : KEY_SIZE,
      large ? LARGE_ICON_SIZE : ICON_SIZE, KEY_ROWS, KEY_COLUMNS
    );
  }

  @Override
  protected final void layoutKeys() {
    // 切换按钮
    letterToggleView = createImageView(103);
    ResourceUtils.setImage(
      "/picture/changeletter.png", letterToggleView, (int) (layout.iconSize.width * 0.8),
      (int) (layout.iconSize.height * 0.8)
    );
    // The toggle and done buttons get the same placement and share one slot; setUpperCase shows
    // only one of them.
    addView(letterToggleView, createLayoutParams(9));
    // 完成按钮
    doneView = createImageView(106);
    ResourceUtils.setImage("/picture/done.png", doneView, layout.iconSize.width, layout.iconSize.height);
    addView(doneView, createLayoutParams(9));
    // 退格按钮
    backspaceView = createImageView(105);
    ResourceUtils.setImage("/picture/backspace.png", backspaceView, layout.iconSize.width, layout.iconSize.height);
    addView(backspaceView, createLayoutParams(10));
    // 按键“0”
    KeyView keyView = createKey('0', 991);
    RelativeLayout.LayoutParams keyViewLayoutParams = createLayoutParams(8);
    // "0" sits to the left of view id 105, which is the backspace button created just above.
    keyViewLayoutParams.addRule(LEFT_OF, 105);
    addView(keyView, keyViewLayoutParams);
    keyViews.add(keyView);
    // 三排按键
    addKeyRange(7, 9, 991);
    addKeyRange(4, 6, 999);
    addKeyRange(1, 3, 996);
  }

  @Override
  final View getKeyView(int x, int y) {
    View child;
    // Touches above the keyboard's top edge resolve to fallbackView instead of a key.
    if (y < 0) {
      child = fallbackView;
    } else {
      int row = computeRow(y, layout.keySize.height, KEY_ROWS);
      int column = computeColumn(x, layout.keySize.width, KEY_COLUMNS);
      switch (row) {
        case 1:
          // Row 0 is the top row. For example, row 1, column 2 gives keyViews.get(6), which is key
          // 6.
          child = keyViews.get(column + ROW_SPAN);
          break;
        case 2:
          child = keyViews.get(column + ROW_OFFSET_ONE);
          break;
        case 3:
          if (column == 0) {
            // Bottom row: column 0 is whichever of toggle or done is shown, column 1 is "0", and
            // any other column is backspace.
            child = upperCase ? letterToggleView : doneView;
          } else {
            child = column == 1 ? keyViews.get(0) : backspaceView;
          }
          break;
        case 0:
          child = keyViews.get(column + ROW_OFFSET_LAST);
          break;
        default:
          // computeRow is expected to return 0 to 3, so any other value throws.
          throw new RuntimeException("Invalid Row");
      }
    }
    return child;
  }

  @Override
  final void applyPressedStyle(View v) {
    // Digit keys switch to a pressed image that depends on the large flag; image buttons all use
    // one pressed image.
    if (v instanceof KeyView) {
      if (large) {
        ResourceUtils.setBackground("/picture/numbt_pressed.png", v);
      } else {
        ResourceUtils.setBackground("/picture/button_press.png", v);
      }
    } else if (v instanceof ImageView) {
      ResourceUtils.setBackground("/picture/numbt.png", v);
    }
  }

  @Override
  final void applyNormalStyle(View v) {
    if (v instanceof KeyView) {
      if (large) {
        ResourceUtils.setBackground("/picture/numbt.png", v);
      } else {
        ResourceUtils.setBackground("/picture/button.png", v);
      }
    } else if (v instanceof ImageView) {
      ResourceUtils.setBackground("/picture/letter.png", v);
    }
  }

  @Override
  final void dispatchClick(View v) {
    // With no listener set, every click is dropped.
    if (keyListener != null) {
      if (v instanceof KeyView) {
        keyListener.onKeyClick(v);
      } else {
        // The control buttons are matched by reference against the fields set in layoutKeys.
        if (v == backspaceView) {
          keyListener.onBackspace();
        } else if (v == letterToggleView) {
          keyListener.onLetterToggle();
        } else if (v == doneView) {
          keyListener.done();
        }
      }
    }
  }

  private void addBottomRow() {
    // ROW_OFFSET_ONE is 1, so this adds keys 1–3 above key 5, the same as the last call in
    // layoutKeys.
    addKeyRange(ROW_OFFSET_ONE, 3, 996);
  }

  private void addMiddleRow() {
    // ROW_SPAN is 4, so this adds keys 4–6 above key 8.
    addKeyRange(ROW_SPAN, 6, 999);
  }

  private void addTopRow() {
    // ROW_OFFSET_LAST is 7, so this adds keys 7–9 above "0".
    addKeyRange(ROW_OFFSET_LAST, 9, 991);
  }

  /**
   * Builds the same bottom row as the first part of layoutKeys, with the same ids.
   */
  private void addAllControls() {
    letterToggleView = createImageView(103);
    ResourceUtils.setImage(
      "/picture/changeletter.png", letterToggleView, (int) (layout.iconSize.width * 0.8),
      (int) (layout.iconSize.height * 0.8)
    );
    addView(letterToggleView, createLayoutParams(9));
    doneView = createImageView(106);
    ResourceUtils.setImage("/picture/done.png", doneView, layout.iconSize.width, layout.iconSize.height);
    addView(doneView, createLayoutParams(9));
    backspaceView = createImageView(105);
    ResourceUtils.setImage("/picture/backspace.png", backspaceView, layout.iconSize.width, layout.iconSize.height);
    addView(backspaceView, createLayoutParams(10));
    KeyView keyView = createKey('0', 991);
    RelativeLayout.LayoutParams keyViewLayoutParams = createLayoutParams(8);
    keyViewLayoutParams.addRule(LEFT_OF, 105);
    addView(keyView, keyViewLayoutParams);
    keyViews.add(keyView);
  }

  private void addKeyRange(int start, int end, int aboveId) {
    for (; start <= end; start++) {
      // Digit d gets view id d + 991, so "0" (991) and 1–9 (992–1000) form one run of ids; for
      // example 5 gets 996.
      int id = start - 1;
      KeyView keyView = createKey((char) (start + '0'), id + 992);
      RelativeLayout.LayoutParams keyViewLayoutParams;
      // Column is taken from the digit: 1, 4 and 7 give a remainder of 1, 2, 5 and 8 give 2, and
      // 3, 6 and 9 give 0.
      if (start % KEY_COLUMNS == 1) {
        keyViewLayoutParams = createLayoutParams(1);
      } else if (start % KEY_COLUMNS == 2) {
        keyViewLayoutParams = createLayoutParams(0);
        // id + 991 is the view id of the digit one below, so for example key 5 is placed right of
        // key 4 (995).
        keyViewLayoutParams.addRule(RIGHT_OF, id + 991);
      } else {
        keyViewLayoutParams = createLayoutParams(2);
      }
      // Each key in a row sits above the same key, aboveId, from the row below.
      keyViewLayoutParams.addRule(ABOVE, aboveId);
      addView(keyView, keyViewLayoutParams);
      keyViews.add(keyView);
    }
  }

  private void addLetterToggle() {
    letterToggleView = createImageView(103);
    ResourceUtils.setImage(
      "/picture/changeletter.png", letterToggleView, (int) (layout.iconSize.width * 0.8),
      (int) (layout.iconSize.height * 0.8)
    );
    RelativeLayout.LayoutParams params = createLayoutParams(9);
    addView(letterToggleView, params);
  }

  private void addDoneButton() {
    doneView = createImageView(106);
    ResourceUtils.setImage("/picture/done.png", doneView, layout.iconSize.width, layout.iconSize.height);
    RelativeLayout.LayoutParams params = createLayoutParams(9);
    addView(doneView, params);
  }

  private void addBackspaceButton() {
    backspaceView = createImageView(105);
    ResourceUtils.setImage("/picture/backspace.png", backspaceView, layout.iconSize.width, layout.iconSize.height);
    RelativeLayout.LayoutParams params = createLayoutParams(10);
    addView(backspaceView, params);
  }

  private void addZeroButton() {
    KeyView keyView = createKey('0', 991);
    RelativeLayout.LayoutParams keyViewLayoutParams = createLayoutParams(8);
    keyViewLayoutParams.addRule(LEFT_OF, 105);
    addView(keyView, keyViewLayoutParams);
    keyViews.add(keyView);
  }

  /**
   * Every key and button gets the current key size; only the rule number differs.
   */
  private RelativeLayout.LayoutParams createLayoutParams(int rule) {
    return buildLayoutParams(layout.keySize.width, layout.keySize.height, rule, 0);
  }

  @Override
  protected final KeyView createKey(char keyLabel, int id) {
    KeyView keyView = super.createKey(keyLabel, id);
    // All digit keys start with the normal background for their size, matching what
    // applyNormalStyle restores.
    ResourceUtils.setBackground(large ? "/picture/numbt.png" : "/picture/button.png", keyView);
    return keyView;
  }
}
