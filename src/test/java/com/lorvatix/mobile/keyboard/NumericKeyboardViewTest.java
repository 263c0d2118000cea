package com.lorvatix.mobile.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvatix.mobile.keyboard2.KeyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumericKeyboardViewTest {
  private final List<String> calls = new ArrayList<String>();

  @Test
  public void tapsOnTheEmbeddedKeyboardReachItsListener() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NumericKeyboardView keyboard = new NumericKeyboardView(activity);
    keyboard.keyListener = new BaseKeyboardView.KeyListener() {
      public void onKeyClick(View v) {
        calls.add(String.valueOf(((KeyView) v).label));
      }

      public void onBackspace() {
        calls.add("backspace");
      }

      public void onLetterToggle() {
        calls.add("toggle");
      }

      public void done() {
        calls.add("done");
      }
    };
    activity.addContentView(keyboard, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    shadowOf(Looper.getMainLooper()).idle();

    View five = keyboard.findViewById(996);
    assertEquals("5", String.valueOf(((KeyView) five).label));
    touch(keyboard, five, MotionEvent.ACTION_DOWN);
    assertEquals(0xff3366cc, colour(five));
    touch(keyboard, five, MotionEvent.ACTION_UP);
    assertEquals(0xffeeeeee, colour(five));
    tap(keyboard, keyboard.findViewById(105));
    tap(keyboard, keyboard.findViewById(106));

    assertEquals(Arrays.asList("5", "backspace", "done"), calls);
  }

  private static void tap(View keyboard, View key) {
    touch(keyboard, key, MotionEvent.ACTION_DOWN);
    touch(keyboard, key, MotionEvent.ACTION_UP);
  }

  /** A touch at the middle of the key as laid out, in the keyboard's own coordinates. */
  private static void touch(View keyboard, View key, int action) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action,
        (key.getLeft() + key.getRight()) / 2f, (key.getTop() + key.getBottom()) / 2f, 0);
    keyboard.dispatchTouchEvent(event);
    event.recycle();
  }

  private static int colour(View v) {
    return ((BitmapDrawable) v.getBackground()).getBitmap().getPixel(0, 0);
  }
}
