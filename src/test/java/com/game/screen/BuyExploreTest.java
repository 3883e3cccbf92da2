package com.game.screen;

import app.zalvolix.game.gbox.GameHarness;
import com.b.a.screen.GameScreen;
import cn.cmgame.billing.api.GameInterface;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BuyExploreTest {
	static void saves(int row, int col, int energy, int keys) throws IOException {
		DataOutputStream o = new DataOutputStream(new FileOutputStream("save_1.01"));
		o.writeBoolean(false); o.writeInt(0); o.writeInt(row); o.writeInt(col);
		for (int i = 0; i < 5; i++) o.writeInt(i <= row ? 1 : 0);
		for (int i = 0; i < 3; i++) o.writeBoolean(false);
		for (int i = 0; i < 50; i++) o.writeInt(i < row * 10 + col ? 1 : i == row * 10 + col ? 0 : -1);
		o.writeBoolean(false);
		for (int i = 0; i < 50; i++) o.writeInt(0);
		o.close();
		o = new DataOutputStream(new FileOutputStream("save_pay"));
		o.writeBoolean(false); o.writeInt(0); o.writeInt(0); o.writeBoolean(false); o.writeInt(0); o.writeBoolean(false);
		o.writeLong(0); o.writeInt(9); o.writeInt(energy); o.writeInt(0); o.writeInt(keys);
		o.close();
	}
	static void dump(Object o) throws Exception {
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
		for (java.lang.reflect.Field f : c.getDeclaredFields()) {
			f.setAccessible(true);
			Object v = f.get(o);
			if (v instanceof com.badlogic.gdx.c.b) { com.badlogic.gdx.c.b b = (com.badlogic.gdx.c.b) v; System.out.println("  " + o.getClass().getSimpleName() + "." + f.getName() + " centre=(" + (b.b + b.a.getWidth()/2) + "," + (b.c + b.a.getHeight()/2) + ") size=" + b.a.getWidth() + "x" + b.a.getHeight()); }
			if (v instanceof com.badlogic.gdx.c.b[]) { com.badlogic.gdx.c.b[] bs = (com.badlogic.gdx.c.b[]) v; for (int i = 0; i < bs.length; i++) if (bs[i] != null) System.out.println("  " + o.getClass().getSimpleName() + "." + f.getName() + "[" + i + "] centre=(" + (bs[i].b + bs[i].a.getWidth()/2) + "," + (bs[i].c + bs[i].a.getHeight()/2) + ")"); }
		}
	}
	void p(GameHarness g, String s) {
		System.out.println(System.currentTimeMillis() + " " + s + ": " + g.screen().getClass().getSimpleName() + " input=" + g.inputReady());
	}
	@Test
	public void explore() throws Exception {
		saves(1, 0, 0, 0);
		long t0 = System.nanoTime();
		GameHarness g = GameHarness.relaunch().openLevel(1, 0);
		System.out.println("open took " + (System.nanoTime() - t0) / 1e9);
		GameScreen gs = (GameScreen) g.screen();
		g.run(1);
		g.tap(361, 95); g.run(1); System.out.println("after skill tap"); dump(gs.stateC);
		g.tap(361, 95); g.run(1);
		gs.giftDialog.show(); dump(gs.giftDialog);
		gs.setState(1); g.run(2); dump(gs.activeState);
		java.lang.reflect.Field f = gs.stateD.getClass().getDeclaredField("resultPanel"); f.setAccessible(true); Object gp = f.get(gs.stateD);
		gp.getClass().getMethod("show").invoke(gp); dump(gp);
		System.out.println("total took " + (System.nanoTime() - t0) / 1e9);
	}
}
