package com.badlogic.gdx.a.a.c;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public final class a_2 implements FileHandleResolver {
	@Override
	public final FileHandle resolve(String filename) {
		return Gdx.files.internal(filename);
	}
}
