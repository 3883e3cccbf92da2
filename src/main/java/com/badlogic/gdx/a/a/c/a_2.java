package com.badlogic.gdx.a.a.c;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.a.a.e;
import com.badlogic.gdx.files.FileHandle;

public final class a_2 implements e {
	@Override
	public final FileHandle a(String filename) {
		return Gdx.files.internal(filename);
	}
}
