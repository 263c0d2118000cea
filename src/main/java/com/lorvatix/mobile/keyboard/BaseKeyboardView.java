/*
 * Base for keyboards laid out in a RelativeLayout. Each constructor runs init, which works out
 * whether the screen is large, calls the subclass's initConfig and then layoutKeys, and attaches a
 * KeyboardTouchListener built with a new KeyboardHost and this view. onMeasure always takes its
 * size from layout, so initConfig must set layout before the first measure. Subclasses supply
 * hit-testing, pressed and normal styles and click dispatch through the abstract hooks.
 */
package com.lorvatix.mobile.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.core.KeyboardHost;
import com.lorvatix.mobile.keyboard2.KeyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘View：子类在 initConfig 中给出尺寸，在 layoutKeys 中摆放按键
 */
public abstract class BaseKeyboardView extends RelativeLayout {
  Context context;
  /**
   * 大屏（平板）键盘
   */
  boolean large;
  KeyboardLayout layout;
  final List<KeyView> keyViews = new ArrayList<KeyView>();
  /**
   * 按键以外（键盘上方）的触摸落在这个View上
   */
  View fallbackView;
  /**
   * 按键监听，为null时点击被丢弃
   */
  public KeyListener keyListener;

  public BaseKeyboardView(Context context) {
    super(context);
    init(context);
  }

  public BaseKeyboardView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context);
  }

  public BaseKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    // Compares the size bits of screenLayout, so both large and xlarge screens count as large.
    large = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    // Created before initConfig and layoutKeys run, so subclass code can use it there.
    fallbackView = new View(context);
    // Order matters: layoutKeys runs after initConfig has set up its values, and the listener is
    // added once the keys exist.
    initConfig();
    layoutKeys();
    setOnTouchListener(new KeyboardTouchListener(new KeyboardHost(context), this));
  }

  /**
   * The keys are stacked from the bottom and hit-tested from the top, and anchored to both sides
   * but hit-tested from the left, so the view is exactly as large as its keys.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both specs are EXACTLY, so the size the parent offers is ignored.
    super.onMeasure(MeasureSpec.makeMeasureSpec(layout.boardSize.width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(layout.boardSize.height, MeasureSpec.EXACTLY));
  }

  protected abstract void initConfig();

  protected abstract void layoutKeys();

  abstract View getKeyView(int x, int y);

  abstract void applyPressedStyle(View v);

  abstract void applyNormalStyle(View v);

  abstract void dispatchClick(View v);

  boolean isPreviewDisabled() {
    return false;
  }

  /**
   * 预览浮窗以屏幕底部为基准（Gravity.BOTTOM | Gravity.LEFT），这里给出屏幕高度
   */
  int getWindowOffsetY() {
    // Full display height in pixels, not this view's top.
    return getResources().getDisplayMetrics().heightPixels;
  }

  final ImageView createImageView(int id) {
    ImageView imageView = new ImageView(context);
    imageView.setId(id);
    // The icon keeps the size ResourceUtils.setImage scales it to.
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    return imageView;
  }

  protected KeyView createKey(char keyLabel, int id) {
    KeyView keyView = new KeyView(context, keyLabel);
    keyView.setId(id);
    return keyView;
  }

  /**
   * Integer row counted from the top and capped at the last row: y 250, keyHeight 100 and rows 2
   * give min(2, 1) = 1.
   */
  static int computeRow(int y, int keyHeight, int rows) {
    return Math.min(y / keyHeight, rows - 1);
  }

  /**
   * Clamped at both ends: x -150 with keyWidth 100 gives -1 and then 0, and x 530 with 5 columns
   * gives min(5, 4) = 4.
   */
  static int computeColumn(int x, int keyWidth, int columns) {
    return Math.max(0, Math.min(x / keyWidth, columns - 1));
  }

  /**
   * position: 8 puts the view in the bottom row; position % 8 is 0 for the middle column, 1 for
   * the left and 2 for the right one. margin is the left margin.
   */
  final RelativeLayout.LayoutParams buildLayoutParams(int width, int height, int position, int margin) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    // Example: position 10 adds ALIGN_PARENT_BOTTOM here and ALIGN_PARENT_RIGHT below, since 10 %
    // 8 is 2; position 0 only centers horizontally.
    if (position >= 8) {
      params.addRule(ALIGN_PARENT_BOTTOM);
    }
    switch (position % 8) {
      case 1:
        params.addRule(ALIGN_PARENT_LEFT);
        break;
      case 2:
        params.addRule(ALIGN_PARENT_RIGHT);
        break;
      default:
        params.addRule(CENTER_HORIZONTAL);
        break;
    }
    // Set in every case, including right-aligned and centered views.
    params.leftMargin = margin;
    return params;
  }

  /**
   * 按键监听
   */
  public interface KeyListener {
    void onKeyClick(View v);

    void onBackspace();

    void onLetterToggle();

    void done();
  }
}
