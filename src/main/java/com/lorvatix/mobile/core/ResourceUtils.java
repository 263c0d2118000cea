/*
 * Loads a bitmap from a classpath resource and either scales it into an ImageView or wraps it as a
 * View background; each call decodes the file again.
 */
package com.lorvatix.mobile.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取类路径中的图片（/picture/*.png）
 */
public final class ResourceUtils {
  private ResourceUtils() {
  }

  /**
   * 把图片缩放到 width x height 后设为 ImageView 的内容
   */
  public static void setImage(String path, ImageView view, int width, int height) {
    // true asks for filtered scaling.
    view.setImageBitmap(Bitmap.createScaledBitmap(load(path), width, height, true));
  }

  /**
   * 把图片设为 View 的背景
   */
  public static void setBackground(String path, View view) {
    view.setBackground(new BitmapDrawable(view.getResources(), load(path)));
  }

  private static Bitmap load(String path) {
    // try-with-resources closes the stream after decoding; an IOException from closing is rethrown
    // unchecked.
    try (InputStream in = ResourceUtils.class.getResourceAsStream(path)) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
