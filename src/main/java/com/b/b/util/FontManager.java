/*
 * Lazy singleton for the game font. init queues the font on the asset manager, and loadFont
 * fetches the loaded BitmapFont into font, so it must come after the manager has finished loading
 * it.
 */
package com.b.b.util;

import com.b.b.Assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * 字库管理
 * 
 */
public final class FontManager
{
  private static FontManager instance;


  public static FontManager getInstance()
  {
    if (instance == null) instance = new FontManager();
    return instance;
  }


  Assets assets;




  public BitmapFont font;


  private FontManager()
  {
  }


  public final void init(final Assets assets)
  {
    this.assets = assets;
    this.assets.manager.load("font/font.fnt", BitmapFont.class);
  }


  public final void loadFont()
  {
    font = (BitmapFont)assets.manager.get("font/font.fnt");
  }

}
