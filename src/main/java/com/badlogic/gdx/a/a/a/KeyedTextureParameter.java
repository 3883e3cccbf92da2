/*
 * Carries an extra int and a key string alongside libGDX's standard texture load parameters.
 */
package com.badlogic.gdx.a.a.a;

import com.badlogic.gdx.assets.loaders.TextureLoader;

/**
 * Texture parameters GameApp sets; the plain TextureLoader ignores both fields.
 */
public class KeyedTextureParameter extends TextureLoader.TextureParameter {
	public int b;
	public String key;
}
