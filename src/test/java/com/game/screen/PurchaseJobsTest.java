/*
 * Plays purchases through the real game screens and checks the SDK's GameInterface counters. buy()
 * taps a button, waits for the billing answer, and checks that exactly one more request went out
 * with the expected item code. GameInterface.paid decides whether the purchase succeeds; tests set
 * it, and unpaid() clears it. Several tests first show a refused purchase leaving stocks
 * unchanged, then pay. Grants are read from PayProgress, and through assertSaved from save_pay
 * after a relaunch. Taps use centred coordinates: the HUD plates are at x 361, and the shared
 * dialog buttons are BUY and BACK.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.zalvolix.game.gbox.GameHarness;
import cn.cmgame.billing.api.GameInterface;
import com.b.a.battle.BattleScene;
import com.b.a.battle.RoleSprite;
import com.b.a.screen.GameScreen;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.c.AnimatedSprite;
import com.billing.core.BillingController;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs that spend or buy (jobs.md P1, B5, B8, B9, B10, B16, B18, B19, B21, W7, S2), played from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PurchaseJobsTest {
	// HUD plates (BattleScene.buttonNames) and the shared dialog layout (lv_bg panel, towerPositions)
	static final float HUD_X = 361, SKILL_Y = 95, SHOP_Y = 17, TRAP_Y = -137;
	static final float BUY_X = -6, BUY_Y = -103, BACK_X = 218, BACK_Y = 193;

	@After
	public void unpaid() {
		// Both flags are static and would carry into the next test, so they are cleared after each
		// one.
		GameInterface.paid = false;
		PayProgress.purchased = false;
	}

	/** The next launch reads the stocks back from save_pay (the in-memory ones are cleared first). */
	static void assertSaved(int coins, int tickets, int energy, int keys) {
		// -1 differs from every expected stock, so a stale in-memory value cannot make the asserts
		// pass.
		PayProgress.coins = PayProgress.tickets = PayProgress.energy = PayProgress.keys = -1;
		GameHarness.relaunch();
		assertEquals(coins, PayProgress.getCoins());
		assertEquals(tickets, PayProgress.getTickets());
		assertEquals(energy, PayProgress.getEnergy());
		assertEquals(keys, PayProgress.getKeys());
	}

	static GameHarness level(int row, int col, int energy, int keys) {
		// The given energy and keys seed the launch. The level at row, col then opens and gets a
		// second to settle.
		return GameHarness.launchWith(row, col, 0, 0, energy, keys).openLevel(row, col).run(1);
	}

	static GameScreen board(GameHarness game) {
		return (GameScreen) game.screen();
	}

	static GameHarness answered(GameHarness game) {
		game.awaitBilling();
		// selectedItem back at -1 shows the billing controller has no request pending.
		assertEquals(-1, BillingController.instance.selectedItem);
		return game;
	}

	/** Taps buy: asserts the request reached the SDK with that code, the game goes on. */
	static GameHarness buy(GameHarness game, float x, float y, String code) throws InterruptedException {
		int before = GameInterface.billingRequests;
		answered(game.tap(x, y));
		// The count rises by exactly one per tap, whether or not the purchase is paid.
		assertEquals(before + 1, GameInterface.billingRequests);
		assertEquals(code, GameInterface.lastBillingIndex);
		return game;
	}

	@Test
	public void emptyTrapStockOpensTheRestockShopWhichBuysTenTrapsAndCloses() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		// With no traps in stock, the trap plate opens the restock shop instead of arming a trap.
		game.tap(HUD_X, TRAP_Y).run(1);
		assertSame(level.shopScreen, level.activeState);
		buy(game, BUY_X, BUY_Y, "002");
		// Unpaid, coins stay at 0 and the shop stays open. Paid, ten arrive, heroCount shows the
		// same 10, and the shop closes itself.
		assertEquals(0, PayProgress.getCoins());
		assertSame(level.shopScreen, level.activeState);
		GameInterface.paid = true;
		buy(game, BUY_X, BUY_Y, "002");
		assertEquals(10, PayProgress.getCoins());
		assertEquals(10, BattleScene.heroCount);
		assertNull(level.activeState);
		assertSaved(10, 0, 0, 0);
	}

	@Test
	public void emptyGlueStockOpensTheGlueOfferWhichBackCloses() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		// The glue plate sits 74 px below the trap plate.
		game.tap(HUD_X, TRAP_Y - 74).run(1);
		assertSame(level.shopScreen, level.activeState);
		buy(game, BUY_X, BUY_Y, "006");
		assertEquals(0, PayProgress.getTickets());
		game.back().run(1);
		assertNull(level.activeState);
	}

	/** Drags skill icon 3 (mode 4, which hits every role) onto the level's role at column 7, row 5 with the panel open. */
	static GameHarness castSkill(GameHarness game) {
		game.tap(HUD_X, SKILL_Y).run(1);
		BattleScene scene = board(game).battleScene;
		// The drop target is column 7's centre, x 7*48-376 = -40, and row 5's centre, y 240-240-24
		// = -24.
		return game.drag(scene.iconSprites[3].getCenterX(), scene.iconSprites[3].getCenterY(), 7 * 48 - 376, 240 - 5 * 48 - 24);
	}

	@Test
	public void energyShortForASkillOpensThePillShopWhichBuysTenEnergyAndTheSkillGoesOn() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		// Three seconds let the drop resolve. The missing energy opens the pill shop.
		castSkill(game).run(3);
		assertSame(level.pillShopDialog, level.activeState);
		buy(game, BUY_X, BUY_Y, "010");
		assertEquals(0, PayProgress.getEnergy());
		GameInterface.paid = true;
		buy(game, BUY_X, BUY_Y, "010");
		game.run(3);
		assertNull(level.activeState);
		// skillCosts[6] is taken from the ten bought, and the remainder is what must be saved.
		assertEquals(10 - BattleScene.skillCosts[6], PayProgress.getEnergy());
		assertSaved(0, 0, 10 - BattleScene.skillCosts[6], 0);
	}

	@Test
	public void pillShopBackCancelsTheSkill() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		castSkill(game).run(3);
		assertSame(level.pillShopDialog, level.activeState);
		game.tap(BACK_X, BACK_Y).run(1);
		assertNull(level.activeState);
		// Closing the shop cancels the skill: mode falls to 0, and two more seconds bring no
		// dialog back.
		assertEquals(0, level.battleScene.mode);
		game.run(2);
		assertNull(level.activeState);
	}

	/** Presses back as soon as the dialog opens and takes keys, while its panel still drops in: from then on the panel only rises. */
	static void backWhileDroppingIn(GameHarness game, Tutorial dialog) throws Exception {
		// The panel sprite is private, so reflection reads its y on every frame.
		Field panel = dialog.getClass().getDeclaredField("background");
		panel.setAccessible(true);
		// Steps 16 ms frames, at most 500 (8 s), until the dialog is active and input is accepted.
		for (int i = 0; i < 500 && !(dialog.isActive() && game.inputReady()); i++)
			game.run(0.016f);
		assertTrue(dialog.isActive());
		game.back();
		// After back, y may only rise until the dialog goes inactive. A frame with a lower y would
		// mean the panel dropped in again.
		for (float y = ((AnimatedSprite) panel.get(dialog)).y; dialog.isActive(); y = ((AnimatedSprite) panel.get(dialog)).y) {
			game.run(0.016f);
			assertTrue(((AnimatedSprite) panel.get(dialog)).y >= y);
		}
	}

	@Test
	public void backWhileTheRestockShopOrThePillShopDropsInOnlySendsItAway() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		// No run follows the tap, so the back key lands while the panel is still coming in.
		game.tap(HUD_X, TRAP_Y);
		backWhileDroppingIn(game, level.shopScreen);
		castSkill(game);
		backWhileDroppingIn(game, level.pillShopDialog);
	}

	/** Taps a board cell (15 columns x 10 rows of 48) and lets the roles step. */
	static GameHarness block(GameHarness game, int col, int row) {
		return game.tap(col * 48 - 376, 216 - row * 48).run(1);
	}

	/** Uses the eight moves of level (1,0) or (1,4) on the bottom row, away from every exit. */
	static GameHarness useAllMoves(GameHarness game) {
		// Columns 4 to 11 of row 9 make eight taps, one for each move.
		for (int col = 4; col < 12; col++)
			block(game, col, 9);
		return game.run(1);
	}

	/** Seals the three exit mouths of level (1,0) or (1,4): every role is stuck, the level is won. */
	static GameHarness win(GameHarness game) {
		// The nested calls run innermost first: column 14 row 1, then column 0 row 8, then column
		// 0 row 1.
		return block(block(block(game, 14, 1), 0, 8), 0, 1).run(3);
	}

	@Test
	public void outOfMovesWithoutKeysBuysTenKeysAndOneBuysThreeMoves() throws Exception {
		GameHarness game = useAllMoves(level(1, 0, 0, 0));
		GameScreen level = board(game);
		// With no moves and no keys left, the cdq shop opens to sell keys.
		assertSame(level.cdqShopDialog, level.activeState);
		buy(game, BUY_X, BUY_Y, "014");
		assertEquals(0, PayProgress.getKeys());
		assertSame(level.cdqShopDialog, level.activeState);
		GameInterface.paid = true;
		buy(game, BUY_X, BUY_Y, "014");
		game.run(1);
		assertNull(level.activeState);
		// Ten keys are bought and one is spent on three moves, so 9 remain. currentScore goes back
		// by three to 5, and the next block counts it up to 6.
		assertEquals(9, PayProgress.getKeys());
		assertEquals(5, LevelData.currentScore);
		block(game, 12, 9);
		assertEquals(6, LevelData.currentScore);
		assertNull(level.activeState);
		assertSaved(0, 0, 0, 9);
	}

	@Test
	public void outOfMovesWithAKeyConfirmsThreeMoreMoves() throws Exception {
		GameHarness game = useAllMoves(level(1, 0, 0, 1));
		GameScreen level = board(game);
		assertSame(level.cdqShopDialog, level.activeState);
		// With a key in stock, the same buy button spends it directly and closes the dialog.
		game.tap(BUY_X, BUY_Y).run(1);
		assertNull(level.activeState);
		assertEquals(0, PayProgress.getKeys());
		assertEquals(5, LevelData.currentScore);
		assertSaved(0, 0, 0, 0);
	}

	@Test
	public void backFromOutOfMovesLosesTheLevelWhoseGiftPackOpensAndCloses() throws Exception {
		GameHarness game = useAllMoves(level(1, 0, 0, 2));
		GameScreen level = board(game);
		// Back declines the extra moves: the level is lost and the two keys stay.
		game.tap(BACK_X, BACK_Y).run(2);
		assertSame(level.resultDialog, level.activeState);
		assertEquals(2, PayProgress.getKeys());
		// (-79, -50) on the result dialog opens the gift pack, whose buy button is at (0, -175).
		game.tap(-79, -50).run(1.5f);
		buy(game, 0, -175, "018");
		assertEquals(0, PayProgress.getCoins());
		game.back().run(1.5f);
		int before = GameInterface.billingRequests;
		// Once back has closed the pack, a tap where its buy button was sends no request.
		game.tap(0, -175).run(1);
		assertEquals(before, GameInterface.billingRequests);
		assertSame(level.resultDialog, level.activeState);
	}

	@Test
	public void giftPackFromPauseGrantsAllFourCurrencies() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		game.back().run(1);
		assertSame(level.pauseDialog, level.activeState);
		// In the pause dialog, the gift-pack button is at (-79, -20).
		game.tap(-79, -20).run(1.5f);
		GameInterface.paid = true;
		buy(game, 0, -175, "018");
		// The paid pack grants 15 coins, 10 tickets, 10 keys and 15 energy.
		assertEquals(15, PayProgress.getCoins());
		assertEquals(10, PayProgress.getTickets());
		assertEquals(10, PayProgress.getKeys());
		assertEquals(15, PayProgress.getEnergy());
		game.run(1).back().run(1);
		assertNull(level.activeState);
		assertSaved(15, 10, 15, 10);
	}

	@Test
	public void inLevelShopAsksForTheChosenCategoryAndTier() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		GameScreen level = board(game);
		game.tap(HUD_X, SHOP_Y).run(1);
		assertSame(level.smsScreen, level.activeState);
		// A category tab along y 141 must be picked before its tier. (273, 141) leads to item 016,
		// and (67, 141) leads to item 007.
		game.tap(273, 141);
		buy(game, -169, -118, "016");
		assertEquals(0, PayProgress.getKeys());
		GameInterface.paid = true;
		game.tap(67, 141);
		buy(game, -164, 54, "007");
		assertEquals(5, PayProgress.getTickets());
		// Along with the 5 paid tickets, enemyCount must also reach 5.
		assertEquals(5, BattleScene.enemyCount);
		// (340, -205) closes the shop.
		game.tap(340, -205).run(1);
		assertNull(level.activeState);
	}

	/** A press and release straight through the activity's view, with no looper turn after it. */
	static void release(GameHarness game, float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// Converts centred coordinates to view pixels with x + 400 and 240 - y.
			MotionEvent event = MotionEvent.obtain(now, now, action, x + 400, 240 - y, 0);
			((ViewGroup) game.activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void aSecondPurchaseIsIgnoredUntilTheFirstIsAnswered() throws Exception {
		GameHarness game = level(1, 0, 0, 0);
		game.tap(HUD_X, SHOP_Y).run(1);
		int before = GameInterface.billingRequests;
		release(game, -164, 54);
		// A second buy is sent before the first is answered. Only the first, item 011, may reach
		// the SDK.
		release(game, -161, -33);
		answered(game);
		assertEquals(before + 1, GameInterface.billingRequests);
		assertEquals("011", GameInterface.lastBillingIndex);
		// Once the first is answered, the same button sends its own item, 010.
		buy(game, -161, -33, "010");
	}

	@Test
	public void aRewardCardAfterAWinGrantsItsPrize() throws Exception {
		GameHarness game = win(level(1, 0, 0, 0));
		GameScreen level = board(game);
		assertSame(level.cardScreen, level.activeState);
		// The card's prize comes from GameUtils' private shared Random, so the test seeds it
		// through reflection.
		Field random = GameUtils.class.getDeclaredField("random");
		random.setAccessible(true);
		((Random) random.get(null)).setSeed(16); // the next card drawn holds a key
		// Releasing on a card draws it at once.
		release(game, 98, -55);
		assertEquals(1, PayProgress.getKeys());
		assertSaved(0, 0, 0, 1);
	}

	@Test
	public void nextAfterTheFifthLevelOffersTheUnlockWhichLoadsTheNextLevel() throws Exception {
		GameHarness game = win(level(1, 4, 0, 0));
		GameScreen level = board(game);
		assertSame(level.cardScreen, level.activeState);
		// Next after level (1, 4) opens the unlock offer, whose buy button at (-237, -152) sends
		// item 001.
		game.tap(-159, -150).run(1.5f);
		buy(game, -237, -152, "001");
		// Unpaid, the column stays 4. Paid, it becomes 5 in the same screen with mode reset to 0.
		assertEquals(4, LevelData.col);
		GameInterface.paid = true;
		buy(game, -237, -152, "001");
		game.run(2);
		assertTrue(PayProgress.purchased);
		assertEquals(5, LevelData.col);
		assertSame(level, game.screen());
		assertEquals(0, level.battleScene.mode);
	}

	@Test
	public void startPanelBeyondTheFreeLevelsOffersTheUnlockWhichStartsTheLevel() throws Exception {
		GameHarness game = GameHarness.launchWith(0, 5, 0, 0, 0, 0).title().tap(0, -200).run(1.5f);
		// Taps through the world map to the level at column 5 and its start button, which brings
		// up the unlock offer.
		game.tap(-234, -199).run(1).tap(-241, -30).run(1).tap(-6, -100).run(1.5f);
		buy(game, -237, -152, "001");
		assertFalse(PayProgress.purchased);
		assertFalse(game.screen() instanceof GameScreen);
		GameInterface.paid = true;
		buy(game, -237, -152, "001");
		game.run(2);
		assertTrue(PayProgress.purchased);
		assertTrue(game.screen() instanceof GameScreen);
		// Cleared in memory, so reading true after the relaunch shows the unlock was saved.
		PayProgress.purchased = false;
		GameHarness.relaunch();
		assertTrue(PayProgress.purchased);
	}

	/** Left idle, a role offers its skill after about 20 s; with the price in energy the offer asks to spend it. */
	static GameHarness offer(GameHarness game) {
		GameScreen level = board(game);
		// Checks once a second, for up to 40 s, until the idle offer opens.
		for (int i = 0; i < 40 && level.activeState == null; i++)
			game.run(1);
		assertSame(level.shopDialog, level.activeState);
		return game.run(1);
	}

	@Test
	public void acceptingASkillOfferSpendsItsPriceInEnergy() throws Exception {
		GameHarness game = offer(level(1, 0, 20, 0));
		GameScreen level = board(game);
		int before = GameInterface.billingRequests;
		game.tap(BUY_X, BUY_Y).run(1);
		assertNull(level.activeState);
		int spent = 20 - PayProgress.getEnergy();
		// The offered skill may be either of two, so the energy spent must equal one of their
		// costs, and no billing request is made.
		assertTrue(spent == BattleScene.skillCosts[0] || spent == BattleScene.skillCosts[1]);
		assertEquals(before, GameInterface.billingRequests);
		game.run(4);
		assertEquals(0, level.battleScene.mode);
		// A state of 5 or more shows the skill took effect; refusing the offer leaves it below 5.
		assertTrue(role(level).state >= 5);
		assertSaved(0, 0, 20 - spent, 0);
	}

	static RoleSprite role(GameScreen level) {
		return (RoleSprite) level.battleScene.roles.get(0);
	}

	@Test
	public void refusingASkillOfferResetsTheLevel() throws Exception {
		GameHarness game = offer(level(1, 0, 20, 0));
		GameScreen level = board(game);
		game.back().run(1);
		assertNull(level.activeState);
		// Back refuses the offer. Energy stays at 20, and mode returns to 0 with no dialog
		// reopening.
		assertEquals(20, PayProgress.getEnergy());
		assertEquals(0, level.battleScene.mode);
		game.run(2);
		assertNull(level.activeState);
		assertTrue(role(level).state < 5);
	}
}
