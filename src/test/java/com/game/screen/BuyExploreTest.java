package com.game.screen;

import app.zalvolix.game.gbox.GameHarness;
import com.b.a.screen.GameScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BuyExploreTest {
	void p(GameHarness g, String s) {
		System.out.println(s + ": " + g.screen().getClass().getSimpleName() + " input=" + g.inputReady());
	}
	@Test
	public void explore() {
		GameHarness g = GameHarness.launch();
		g.run(1); p(g, "start");
		g.tap(340, -205); g.run(1); p(g, "skip");
		for (int i=0;i<8;i++){ g.run(1); System.out.println("mode="+com.b.a.screen.MainMenuScreen.mode); }
		g.tap(-68+30, -158+20); for (int i=0;i<8;i++){ g.run(1); System.out.println("mode="+com.b.a.screen.MainMenuScreen.mode+" coins="+PayProgress.getCoins()+" e="+PayProgress.getEnergy()+" t="+PayProgress.getTickets()); }
		g.tap(0, -200); g.run(1); p(g, "start tapped");
		g.tap(-234, -199); g.tap(-234, -199); g.run(1); p(g, "region");
		g.tap(-241, 83); g.run(2); p(g, "slot");
		g.tap(-6, -100); g.run(2); p(g, "level");
		GameScreen gs = (GameScreen) g.screen();
		for (int i = 0; i < 10; i++) {
			System.out.println("stage=" + gs.stateC.specialStage + " mode=" + gs.stateC.mode + " changed=" + gs.stateC.stageChanged + " active=" + gs.activeState);
			g.run(1);
		}
	}
}
