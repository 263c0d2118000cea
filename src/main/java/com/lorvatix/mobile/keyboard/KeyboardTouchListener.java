/*
 * Turns raw touches on a keyboard view into key presses. Each event is mapped with getKeyView to
 * the key under the finger, pressedView tracks that key from DOWN through MOVE, and UP dispatches
 * the click to the key under the finger at release rather than the key first touched. When the
 * host's touchFeedbackEnabled is set, it also plays a click sound on DOWN, swaps pressed and
 * normal styles, and adds, moves or removes a preview window above letter keys. DOWN, UP, MOVE and
 * CANCEL are consumed, and other actions return false.
 */
package com.lorvatix.mobile.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorvatix.mobile.core.KeyTextHelper;
import com.lorvatix.mobile.keyboard2.KeyView;
import com.lorvatix.mobile.core.KeyboardHost;

/**
 * 按键的触摸事件监听器
 */
public final class KeyboardTouchListener implements View.OnTouchListener {
  /**
   * 键盘宿主
   */
  private final KeyboardHost keyboardHost;
  /**
   * 键盘View
   */
  private final BaseKeyboardView keyboardView;
  /**
   * 当前有手指触摸的View
   */
  private View pressedView;

  public KeyboardTouchListener(final KeyboardHost host, final BaseKeyboardView view) {
    keyboardHost = host;
    keyboardView = view;
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public final boolean onTouch(View view, MotionEvent event) {
    boolean isTouch;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        int downX = (int) event.getX();
        int downY = (int) event.getY();
        View downView = keyboardView.getKeyView(downX, downY);
        if (keyboardHost.touchFeedbackEnabled) {
          // The click sound is skipped when the host has no context, but the pressed style and
          // preview still apply.
          if (keyboardHost.context != null) {
            ((AudioManager) keyboardHost.context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5F);
          }
          keyboardView.applyPressedStyle(downView);
          if (shouldShowPreview(downView)) {
            showPreviewPopup(downView);
          }
        }
        pressedView = downView;
        isTouch = true;
        // DOWN事件消费
        break;
      case MotionEvent.ACTION_UP:
        int upX = (int) event.getX();
        int upY = (int) event.getY();
        View upView = keyboardView.getKeyView(upX, upY);
        if (keyboardHost.touchFeedbackEnabled) {
          keyboardView.applyNormalStyle(upView);
          // If the finger slid away since the last MOVE, the key first pressed would keep its
          // pressed style, so both keys are reset.
          if (!isSameView(upView, pressedView)) {
            keyboardView.applyNormalStyle(pressedView);
          }
          if (shouldShowPreview(upView)) {
            hidePreviewPopup();
          }
        }
        // The click is sent whether or not feedback is enabled; the flag only affects sound,
        // styles and the preview.
        keyboardView.dispatchClick(upView);
        isTouch = true;
        // UP时点击，UP事件消费
        break;
      case MotionEvent.ACTION_MOVE:
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        View moveView = keyboardView.getKeyView(moveX, moveY);
        // Nothing changes while the finger stays within one key, which avoids restyling and moving
        // the popup on every MOVE event.
        if (!isSameView(moveView, pressedView)) {
          if (keyboardHost.touchFeedbackEnabled) {
            keyboardView.applyNormalStyle(pressedView);
            keyboardView.applyPressedStyle(moveView);
            if (shouldShowPreview(moveView)) {
              showPreviewPopup(moveView);
            } else {
              hidePreviewPopup();
            }
          }
          pressedView = moveView;
        }
        isTouch = true;
        // MOVE事件消费
        break;
      case MotionEvent.ACTION_CANCEL:
        int cancelX = (int) event.getX();
        int cancelY = (int) event.getY();
        View cancelView = keyboardView.getKeyView(cancelX, cancelY);
        if (keyboardHost.touchFeedbackEnabled) {
          keyboardView.applyNormalStyle(cancelView);
          if (shouldShowPreview(cancelView)) {
            hidePreviewPopup();
          }
        }
        // 还原键盘样式
        isTouch = true;
        // 取消事件消费
        break;
      default:
        // Returning false leaves actions such as extra pointer events to other handlers.
        isTouch = false;
        // 外部继续响应该事件
        break;
    }

    return isTouch;
  }

  private static boolean isSameView(View v1, View v2) {
    // Views are compared by id, so two different views with the same id count as the same key.
    return v1.getId() == v2.getId();
  }

  /**
   * View是否需要展示PreviewPopup
   *
   * @return View是否需要展示PreviewPopup
   */
  private boolean shouldShowPreview(View view) {
    // A preview is shown only on a LetterKeyboardView whose preview is not disabled, and only for
    // KeyView keys, not image buttons.
    return !keyboardView.isPreviewDisabled()
        && keyboardView instanceof LetterKeyboardView
        && view instanceof KeyView;
  }

  /**
   * 展示Key输入框向上的预览浮窗
   */
  private void showPreviewPopup(View v) {
    int[] location = new int[2];
    v.getLocationOnScreen(location);
    // Offsets the popup to the left of the key: a key at screen x 200 that is 80 wide gives x =
    // 200 - 40 - 1 = 159.
    int x = location[0] - v.getMeasuredWidth() / 2 - 1;
    // With BOTTOM gravity, y is the distance from the window bottom: an offset of 1800 and a key
    // top at 1500 give 300.
    int y = keyboardView.getWindowOffsetY() - location[1];
    String text = KeyTextHelper.getKeyText(v.getId(), ((KeyView) v).label);
    if (keyboardHost.previewPopup != null) {
      keyboardHost.previewPopup.setPreviewText(text);
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.gravity = Gravity.BOTTOM | Gravity.LEFT;
      params.x = x;
      params.y = y;
      params.width = keyboardHost.previewPopup.popupWidth;
      params.height = keyboardHost.previewPopup.popupHeight;
      params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      // The popup takes no focus or touches, so the finger stays on the keyboard, and it may be
      // drawn past the screen edges.
      params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
          | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      params.format = PixelFormat.RGBA_8888;
      // A popup that is already shown is repositioned instead of being added again, so sliding
      // across letter keys moves one window.
      if (keyboardHost.previewPopup.isShown()) {
        ((WindowManager) keyboardHost.context.getSystemService(Context.WINDOW_SERVICE))
            .updateViewLayout(keyboardHost.previewPopup, params);
      } else {
        ((WindowManager) keyboardHost.context.getSystemService(Context.WINDOW_SERVICE))
            .addView(keyboardHost.previewPopup, params);
      }
    }
  }

  /**
   * 隐藏预览浮窗
   */
  private void hidePreviewPopup() {
    // The window is removed only while it is shown; removeViewImmediate takes it off at once
    // rather than later.
    if (keyboardHost.previewPopup != null && keyboardHost.previewPopup.isShown()) {
      ((WindowManager) keyboardHost.context.getSystemService(Context.WINDOW_SERVICE))
          .removeViewImmediate(keyboardHost.previewPopup);
    }
  }
}
