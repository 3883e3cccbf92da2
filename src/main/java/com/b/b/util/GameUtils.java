/*
 * Static helpers for text and number drawing: random ranges, pixel-width line wrapping,
 * typewriter-style reveal, digit drawing from a strip texture, and Android toasts. showToast
 * stores the message and kind in static fields, then starts a thread that runs ToastPoster.
 * ToastPoster posts ToastShower to the activity's handler, and ToastShower calls displayToast.
 * revealIndex is reveal state shared by all callers of drawRevealText, so resetReveal zeroes it
 * before a new text.
 */
package com.b.b.util;

import app.zalvolix.game.gbox.GameActivity;

import android.view.Gravity;
import android.widget.Toast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Hashtable;
import java.util.Random;

/**
 * 游戏内部的一些工具方法类
 * 
 * 
 * 
 */
public final class GameUtils
{
  /** 消息类型，0：Toast信息 */
  public static byte toastKind;
  public static boolean enabled = false;
  static Runnable toastShower;
  private static Runnable toastPoster = new ToastPoster();
  static Random random = new Random();
  static int revealIndex;
  public static String toastMessage;
  static
  {
    revealIndex = 0;
  }

  static
  {
    GameUtils.toastShower = new ToastShower();
  }


  public static int randomRange(final int min, final int max)
  {
    // Returns min..max inclusive. Example: (3, 5) gives 3 + |x % 3|, so 3, 4 or 5. max must not be
    // less than min; max = min - 1 divides by zero.
    return min + Math.abs(GameUtils.random.nextInt() % (max - min + 1));
  }


  public static String wrapText(final String text, final float wrapPixels, final BitmapFont font)
  {
    final StringBuffer wrapped = new StringBuffer();
    // Width of the current line so far; a newline resets it. Example: limit 20 and glyphs 8 wide:
    // the third character makes 24 > 20, so it starts a new line and the count becomes 8.
    int pixs = 0;
    for (int i = 0; i < text.length(); ++i)
    {
      final char c = text.charAt(i);
      if (c == '\n')
      {
        pixs = 0;
        wrapped.append(c);
      }
      else
      {
        pixs += font.getData().getGlyph(c).width;
        if (pixs > wrapPixels)
        {
          // The character that crosses the limit begins the new line, and the count restarts at
          // its width.
          pixs = font.getData().getGlyph(c).width;
          wrapped.append('\n');
          wrapped.append(c);
        }
        else
        {
          wrapped.append(c);
        }
      }
    }
    return wrapped.toString();
  }


  public static void resetReveal()
  {
    GameUtils.revealIndex = 0;
  }


  public static void drawRevealText(final SpriteBatch spriteBatch, final String text, final BitmapFont font, final float x, final float y, final float targetWidth,
      final int halign)
  {
    // Each call shows one more character, capped at the text length. For "abc", successive calls
    // draw "a", "ab", "abc", "abc".
    ++GameUtils.revealIndex;
    if (GameUtils.revealIndex >= text.length())
    {
      GameUtils.revealIndex = text.length();
    }
    font.draw(spriteBatch, text.substring(0, GameUtils.revealIndex), x, y, targetWidth, halign, false);
  }


  public static void showToast(final String msg)
  {
    toastMessage = msg;
    toastKind = 0;
    // The new thread only posts to the activity's handler, where displayToast actually builds and
    // shows the toast.
    new Thread(null, toastPoster, "Background").start();
  }


  public static boolean hasKey(final int key, final Hashtable table)
  {
    // key is boxed to Integer, so keys stored as other types do not match. A key mapped to null also
    // gives false.
    return table.get(key) != null;
  }


  public static void displayToast()
  {
    // Only kind 0 is handled; any other kind shows nothing.
    switch (GameUtils.toastKind)
    {
      case 0:
      {
        final Toast toast = Toast.makeText(GameActivity.instance, GameUtils.toastMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        break;
      }
    }
  }


  /** 画数字 */
  public static void drawDigits(final SpriteBatch spriteBatch, final Texture numbers, final int n, final float x, final float y, final int align)
  {
    int w = 0;
    int h = 0;
    float xx = 0;
    // The texture is a strip of ten equal cells, with digit d at x = d * w.
    w = numbers.getWidth() / 10;
    h = numbers.getHeight();
    xx = x;
    switch (align)
    {
      // Align 0: the left edge is at x and the digits run rightward.
      case 0:
      {
        // Three cells are used from 100 up, with the hundreds digit n / 100, so this layout fits 0
        // to 999.
        if (n < 10)
        {
          spriteBatch.draw(new TextureRegion(numbers, n * w, 0, w, h), xx, y);
        }
        else if (n >= 100)
        {
          final int hundreds = n / 100;
          final int tens = n % 100 / 10;
          final int ones = n % 10;
          spriteBatch.draw(new TextureRegion(numbers, hundreds * w, 0, w, h), xx, y);
          xx += w;
          spriteBatch.draw(new TextureRegion(numbers, tens * w, 0, w, h), xx, y);
          xx += w;
          spriteBatch.draw(new TextureRegion(numbers, ones * w, 0, w, h), xx, y);
        }
        else
        {
          final int tens = n % 100 / 10;
          final int ones = n % 10;
          spriteBatch.draw(new TextureRegion(numbers, tens * w, 0, w, h), xx, y);
          xx += w;
          spriteBatch.draw(new TextureRegion(numbers, ones * w, 0, w, h), xx, y);
        }
        break;
      }
      // Align 1: centred on x. With w 20, a single digit is drawn at x - 10; two digits span x -
      // 20 to x + 20.
      case 1:
      {
        final int halfWidth = w / 2;
        if (n < 10)
        {
          spriteBatch.draw(new TextureRegion(numbers, n * w, 0, w, h), xx - halfWidth, y);
        }
        else if (n >= 100)
        {
          final int hundreds = n / 100;
          final int tens = n % 100 / 10;
          final int ones = n % 10;
          spriteBatch.draw(new TextureRegion(numbers, hundreds * w, 0, w, h), xx - w - halfWidth, y);
          spriteBatch.draw(new TextureRegion(numbers, tens * w, 0, w, h), xx - halfWidth, y);
          spriteBatch.draw(new TextureRegion(numbers, ones * w, 0, w, h), xx + halfWidth, y);
        }
        else
        {
          final int tens = n % 100 / 10;
          final int ones = n % 10;
          spriteBatch.draw(new TextureRegion(numbers, tens * w, 0, w, h), xx - w, y);
          spriteBatch.draw(new TextureRegion(numbers, ones * w, 0, w, h), xx, y);
        }
        break;
      }
      // Align 2: the right edge is at x. With w 20 and n 42, the tens are at x - 40 and the ones
      // at x - 20.
      case 2:
      {
        if (n < 10)
        {
          spriteBatch.draw(new TextureRegion(numbers, n * w, 0, w, h), xx - w, y);
        }
        else if (n >= 100)
        {
          final int hundreds = n / 100;
          final int tens = n % 100 / 10;
          final int ones = n % 10;
          spriteBatch.draw(new TextureRegion(numbers, hundreds * w, 0, w, h), xx - 3 * w, y);
          spriteBatch.draw(new TextureRegion(numbers, tens * w, 0, w, h), xx - 2 * w, y);
          spriteBatch.draw(new TextureRegion(numbers, ones * w, 0, w, h), xx - 1 * w, y);
        }
        else
        {
          final int tens = n % 100 / 10;
          final int ones = n % 10;
          spriteBatch.draw(new TextureRegion(numbers, tens * w, 0, w, h), xx - 2 * w, y);
          spriteBatch.draw(new TextureRegion(numbers, ones * w, 0, w, h), xx - 1 * w, y);
        }
        break;
      }
    }
  }
}
