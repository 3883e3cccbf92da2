/*
 * Builds one role's libgdx animations from horizontal strips in a texture atlas and draws the
 * frame chosen by direction, animation type and time. The constructor finds each strip by a name
 * built from index + 1, direction and kind, and cuts it into frames using the per-role counts on
 * PlayScreen. It stores the results per direction in the order up, down, left, right, which draw
 * then indexes by dir.
 */
package com.b.a.render;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

final class RoleAnimations {
	final PlayScreen owner;
	private Animation[] idleFrames, runFrames, waitFrames, jiaoFrames, effectFrames;
	private Animation winFrame, overFrame;
	private final String[] directions;

	public RoleAnimations(PlayScreen owner, int index, TextureAtlas roles) {
		this.owner = owner;
		this.directions = new String[] {"up", "down", "left", "right"};
		idleFrames = new Animation[4]; runFrames = new Animation[4]; 
		waitFrames = new Animation[4]; jiaoFrames = new Animation[4]; 
		effectFrames = new Animation[4];

		// Each strip is cut into as many equally wide frames as the table gives for this role and direction.
		for (int i = 0; i < 4; i++) {
			TextureRegion tr1 = roles.findRegion("r_" + (index + 1) + "_" + directions[i] + "_idle");
			// The frame width is the strip width divided by the table count, using integer
			// division: a 480-wide strip with a count of 6 gives six 80-wide frames. split returns
			// a single row, so frames1[0] is the whole sequence, and pixels left over from an
			// uneven division are dropped.
			TextureRegion[][] frames1 = tr1.split(tr1.getRegionWidth() / PlayScreen.idleFrameCounts[index][i], tr1.getRegionHeight());
			// Idle and run advance at 1/12 s per frame, and every other kind at 1/8 s.
			idleFrames[i] = new Animation(1f/12, frames1[0]);

			TextureRegion tr2 = roles.findRegion("r_" + (index + 1) + "_" + directions[i] + "_run");
			TextureRegion[][] frames2 = tr2.split(tr2.getRegionWidth() / PlayScreen.runFrameCounts[index][i], tr2.getRegionHeight());
			runFrames[i] = new Animation(1f/12, frames2[0]);

			TextureRegion tr5 = roles.findRegion("r_" + (index + 1) + "_" + directions[i] + "_wait");
			TextureRegion[][] frames5 = tr5.split(tr5.getRegionWidth() / PlayScreen.waitFrameCounts[index][i], tr5.getRegionHeight());
			waitFrames[i] = new Animation(1f/8, frames5[0]);

			TextureRegion tr6 = roles.findRegion("r_" + (index + 1) + "_" + directions[i] + "_jiao");
			TextureRegion[][] frames6 = tr6.split(tr6.getRegionWidth() / PlayScreen.jiaoFrameCounts[index][i], tr6.getRegionHeight());
			jiaoFrames[i] = new Animation(1f/8, frames6[0]);

			TextureRegion tr7 = roles.findRegion("r_" + (index + 1) + "_" + directions[i] + "_eff");
			TextureRegion[][] frames7 = tr7.split(tr7.getRegionWidth() / PlayScreen.effectFrameCounts[index][i], tr7.getRegionHeight());
			effectFrames[i] = new Animation(1f/8, frames7[0]);
		}

		// Win and over strips have no direction, so each uses one count per role and serves every
		// dir.
		TextureRegion tr3 = roles.findRegion("r_" + (index + 1) + "_win");
		TextureRegion[][] frames3 = tr3.split(tr3.getRegionWidth() / PlayScreen.winFrameCounts[index], tr3.getRegionHeight());
		winFrame = new Animation(1f/8, frames3[0]);

		TextureRegion tr4 = roles.findRegion("r_" + (index + 1) + "_over");
		TextureRegion[][] frames4 = tr4.split(tr4.getRegionWidth() / PlayScreen.overFrameCounts[index], tr4.getRegionHeight());
		overFrame = new Animation(1f/8, frames4[0]);
	}

	/**
	 * dir must be 0 to 3 for types 0, 1, 4, 5 and 6, while types 2 and 3 ignore it. An animType
	 * outside 0 to 6 leaves frame null, and the getKeyFrame call then throws.
	 */
	public final void draw(SpriteBatch batch, int dir, int animType, float delta, float x, float y) {
		Animation frame = null;
		switch (animType) {
			case 0: frame = idleFrames[dir]; break;
			case 1: frame = runFrames[dir]; break;
			case 2: frame = winFrame; break;
			case 3: frame = overFrame; break;
			case 4: frame = waitFrames[dir]; break;
			case 5: frame = jiaoFrames[dir]; break;
			case 6: frame = effectFrames[dir]; break;
		}
		TextureRegion textureRegion = (TextureRegion) frame.getKeyFrame(delta);
		// The frame is centred on x and then shifted 24 to the right, with the halving done in
		// integer math. An 80-wide frame at x = 100 starts at 100 - 40 + 24 = 84, and its bottom
		// sits 12 above y.
		float offsetX = x - textureRegion.getRegionWidth() / 2 + 24;
		float offsetY = 12 + y;
		batch.draw(textureRegion, offsetX, offsetY);
	}
}
