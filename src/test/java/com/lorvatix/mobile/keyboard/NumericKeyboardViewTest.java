/*
 * Puts a NumericKeyboardView at the bottom of a plain Activity and drives it with MotionEvents in
 * the keyboard's own coordinates, recording in calls what reaches its KeyListener. Each callback
 * becomes a string, so a test compares the whole sequence at the end. Key state is read from the
 * top-left pixel of a key's background bitmap against PRESSED and NORMAL. Keys are found by
 * numeric id; the assertions expect 996 and 997 to report labels 5 and 6, and 105 and 106 to
 * trigger backspace and done.
 */
package com.lorvatix.mobile.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumericKeyboardViewTest {
  private static final int PRESSED = 0xff3366cc;
  private static final int NORMAL = 0xffeeeeee;
  /**
   * JUnit makes a new instance per test, so calls starts empty each time.
   */
  private final List<String> calls = new ArrayList<String>();
  private NumericKeyboardView keyboard;

  /** A host Activity shows the keyboard at the bottom of its (320 pixel wide) screen. */
  @Before
  public void showKeyboard() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    keyboard = new NumericKeyboardView(activity);
    keyboard.keyListener = new BaseKeyboardView.KeyListener() {
      public void onKeyClick(View v) {
        // Records the label of the KeyView that was clicked.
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
    // Full width, content height, bottom gravity.
    activity.addContentView(keyboard, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    // Idling runs layout, so keys have bounds before tests read them.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void touchesOnTheKeysReachTheListener() {
    View five = keyboard.findViewById(996);
    touch(MotionEvent.ACTION_DOWN, five);
    // Down paints the key pressed, and up restores it.
    assertEquals(PRESSED, colour(five));
    touch(MotionEvent.ACTION_UP, five);
    assertEquals(NORMAL, colour(five));
    for (int id : new int[] {105, 106}) {
      touch(MotionEvent.ACTION_DOWN, keyboard.findViewById(id));
      touch(MotionEvent.ACTION_UP, keyboard.findViewById(id));
    }
    assertEquals(Arrays.asList("5", "backspace", "done"), calls);
  }

  /** Also at the edges of the middle column, which the screen width does not split evenly. */
  @Test
  public void aTouchHitsTheVisibleKeyUnderIt() {
    // Idle after the case change so visibility and layout settle before the keys are read; hidden
    // keys stay children, so only visible ones are checked.
    keyboard.setUpperCase(true);
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < keyboard.getChildCount(); i++) {
      View key = keyboard.getChildAt(i);
      if (key.getVisibility() == View.VISIBLE) {
        // Both the top-left pixel and the last pixel inside the bottom-right corner must resolve
        // to the key, which covers uneven column edges.
        assertSame(key, keyboard.getKeyView(key.getLeft(), key.getTop()));
        assertSame(key, keyboard.getKeyView(key.getRight() - 1, key.getBottom() - 1));
      }
    }
    // A point 9 past the bottom-right corner still resolves to key 105, while a point one pixel
    // above the top resolves to fallbackView.
    assertSame(keyboard.findViewById(105), keyboard.getKeyView(keyboard.getWidth() + 9, keyboard.getHeight() + 9));
    assertSame(keyboard.fallbackView, keyboard.getKeyView(0, -1));
  }

  @Test
  public void aFingerMovedOffAKeyLeavesIt() {
    View five = keyboard.findViewById(996);
    View six = keyboard.findViewById(997);
    touch(MotionEvent.ACTION_DOWN, five);
    // A move onto another key moves the press: the old key is restored and the new one pressed.
    touch(MotionEvent.ACTION_MOVE, six);
    assertEquals(NORMAL, colour(five));
    assertEquals(PRESSED, colour(six));
    touch(MotionEvent.ACTION_UP, six);
    assertEquals(NORMAL, colour(six));
    // Off the keyboard, above it: the key is restored and nothing is clicked.
    touch(MotionEvent.ACTION_DOWN, five);
    // At y -20, above the keyboard, the key is restored, so the up there clicks nothing and calls
    // holds only "6".
    touch(MotionEvent.ACTION_MOVE, 0, -20);
    assertEquals(NORMAL, colour(five));
    touch(MotionEvent.ACTION_UP, 0, -20);
    assertEquals(Arrays.asList("6"), calls);
  }

  /** A touch at the middle of the key as laid out. */
  private void touch(int action, View key) {
    // The centre is computed in floats, so an odd width does not round.
    touch(action, (key.getLeft() + key.getRight()) / 2f, (key.getTop() + key.getBottom()) / 2f);
  }

  /** A touch at x, y in the keyboard's own coordinates. */
  private void touch(int action, float x, float y) {
    // Down time and event time are the same instant for every event.
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    keyboard.dispatchTouchEvent(event);
    event.recycle();
  }

  private static int colour(View v) {
    return ((BitmapDrawable) v.getBackground()).getBitmap().getPixel(0, 0);
  }
}
