/*
 * Runs one level of a grid board. startLevel or restartLevel builds the roles from the level's
 * spawn rows, a PathMap and the sprite layout, and must run before update. Input reaches the board
 * through placeObstacleAt, placeTrapAt, castSkill and triggerEnemyAttack, which set fields that
 * update then advances frame by frame. update dispatches on mode: 0 runs the panel, finish and
 * loss checks and timed results, 1 steps role movement, 6 runs flashFade, 8 plays portrait and
 * banner sequences, and 9 applies a skill's effect. A hint script keyed by specialStage runs
 * alongside on chapter 0, and static LevelData, PayProgress and TriggerLimits hold score, energy
 * and trigger counts.
 */
package com.b.a.battle;

import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.pathfinding.PathNode;
import com.b.b.util.GameUtils;
import com.b.b.util.TipTexts;
import com.b.b.util.TriggerLimits;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Array;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class BattleScene {
	/**
	 * Filled by startLevel from PayProgress.getCoins() and getTickets(). The only use shown is
	 * their sum as the starting capacity of occupiedCells.
	 */
	public static int heroCount;
	public static int enemyCount;
	public static final Vector3 tmpVector = new Vector3();
	/**
	 * Energy prices by index. castSkill compares energy against pairs [0]/[1], [2]/[3] and [4]/[5]
	 * to pick the cheap or dear form of types 0 to 2. Skill phase 4 charges skillMode 1 to 9 as
	 * [0], [1], [6], [2], [3], [4], [5], [7], and requestResistPurchase is called with [7].
	 */
	public static final int[] skillCosts = { 5, 7, 5, 7, 5, 7, 10, 8 };
	/**
	 * Speed of the card and banner slides. It rises by 10 each frame and is zeroed at phase
	 * changes, so three frames move 10 + 20 + 30 = 60 pixels.
	 */
	public int slideSpeed;
	/**
	 * Picked in skillMode 4 from quakeCounter: 0 for counts 0 to 4, 1 for 5 to 8, 2 for 9 to 12
	 * and 4 for 13 to 16.
	 */
	public int quakeFrame;
	/**
	 * effectPhase, effectScale, effectAlpha and effectLoops drive the timed effect of skillMode 2,
	 * 6 and 8. Phase 0 counts four loops of a duration, phase 1 grows the scale, and the later
	 * phases wobble or fade until alpha reaches 0 and the result is applied.
	 */
	public int effectPhase;
	public float effectScale;
	public float effectAlpha;
	public int effectLoops;
	/**
	 * Set by castSkill. In skill phase 4 an offer plays a voice and calls requestSkillPurchase
	 * instead of charging energy, and in phase 1 it picks which voice group sizes voiceFrames.
	 */
	public boolean isOffer;
	/**
	 * Set by triggerEnemyAttack. While true, mode 8 runs enemyPhase 0, 1, 2, 21, 22, 3, 4 in that
	 * order, and phase 4 clears it and hides the target role.
	 */
	public boolean isEnemyAttack;
	public boolean enemyAttackDone;
	public int enemyPhase;
	public int enemyPhaseCounter;
	public int lastRoleType;
	/**
	 * Only runs while isVersus is true, stepping 0 to 5. Phase 5 returns the scene to mode 0.
	 */
	public int versusPhase;
	public int versusCounter;
	/**
	 * showHighlight stores a role's cellCol here and its cellRow in highlightY.
	 */
	public float highlightX;
	public float highlightY;
	/**
	 * The role picked at random when waitCounter reaches 1200 to play effect 0.
	 */
	public RoleSprite selectedRole;
	/**
	 * castSkill's type. It is the cardGrid row of the player portrait, and mode 0 result waits
	 * compare it with role.variant.
	 */
	public int skillType;
	/**
	 * Id of the role a skill or enemy attack lands on. It matches RoleSprite.id, which is the
	 * role's index in the spawn list.
	 */
	public int targetId;
	/**
	 * Column of the player portrait in cardGrid. castSkill sets it to 1, and resetState sets -1.
	 */
	public int portraitFrame;
	/**
	 * Player skill sequence in mode 8: 0, 1, 2, 21, 22, 3, 4, 5. The isSkillAnimating path uses it
	 * too, as 0 to 3.
	 */
	public int skillPhase;
	public int skillCounter;
	/**
	 * Added to SoundIds.skillBase when the skill sound plays. For skill types 3 and 4 it is
	 * quakeSound - skillBase, so the sum is quakeSound.
	 */
	public int soundOffset;
	/**
	 * Created on first use in skillMode 4 at a random cell, using the same 48-pixel grid as the
	 * shan sprites.
	 */
	public com.badlogic.gdx.c.QuakeCursor quakeCursor;
	public int quakeCounter;
	/**
	 * With shakeSteps, drives the five-frame shake written into shakeOffsets by stepShake.
	 */
	private int shakeCountdown;
	/**
	 * Hold time of a highlight: 2 or more keeps it lit about 100 frames, below 2 about 15.
	 */
	public int highlightLevel;
	/**
	 * Hint script state. specialStage picks the step, stageTimer counts frames within a step, and
	 * stageChanged is raised when a new step's text starts.
	 */
	public boolean isSpecialRound;
	public int specialStage;
	public boolean stageChanged;
	public int stageTimer;
	/**
	 * targetX and targetY are the pointer's position in the script. startX, startY, stepX and
	 * stepY are used only by stage 12 to move it back toward the first role.
	 */
	public float targetX;
	public float startX;
	public float startY;
	public float stepX;
	public float stepY;
	public int frameIndex;
	/**
	 * Cell marked for the script's trap step. Stage 50 sets (6, 4), and stage 120 sets (4, 4).
	 */
	public int trapTargetCol;
	public int trapTargetRow;
	/**
	 * Banner voices indexed by skillIndex 0 to 9, in the same order as skillNameRegions. They are
	 * built in layoutSprites.
	 */
	private int[] voiceIds;
	private int shakeSteps;
	/**
	 * Selects the per-frame work in update. Values 3 and 4 have no case there, so after pause or
	 * finishLevel only idle handling, effectTimer and the script run.
	 */
	public int mode;
	public int chapter;
	/**
	 * Built in startLevel from the key row * 10 + col, so chapter 2, level 3 loads 23.
	 */
	public com.b.a.battle.LevelData levelMap;
	/**
	 * RoleSprite objects in spawn order. Each id equals its index, and the order decides which
	 * role wins in the cell lookups.
	 */
	public Array roles;
	public PathMap pathFinder;
	public boolean isLoaded;
	/**
	 * Trap cells as Vector3 (x, y, kind). placeObstacleAt and placeTrapAt refuse any cell listed
	 * here.
	 */
	public Array occupiedCells;
	public float effectProgress;
	public float dragOffset;
	public float flashAlpha;
	/**
	 * Atlas regions of the five board buttons, drawn over a shared bt_b shadow. Button i is placed
	 * from GameTables.buttonPositions[i + 4].
	 */
	final String[] buttonNames = { "skill", "shop", "pause", "trap", "wnj" };
	/**
	 * Each name gives two regions, icon_<name> for the panel icon and skill_<name> for its skill
	 * picture.
	 */
	final String[] iconNames = { "xf", "mm", "cg", "fj", "xl" };
	/**
	 * Per-icon offsets inside skillBg, x from the panel's left edge and y down from its top edge.
	 */
	public final int[][] iconOffsets = { { 6, 61 }, { 6, 121 }, { 6, 181 },
			{ 6, 242 }, { 6, 302 } };
	/**
	 * Panel slide state. While isScrolling, scrollOffset grows by scrollSpeed each frame and
	 * skillBg moves by the grown offset, so the slide speeds up. isScrollingUp picks which end
	 * clamps it.
	 */
	boolean isScrollingUp = false;
	boolean isScrolling = false;
	int scrollOffset = 0;
	int scrollSpeed = 5;
	public boolean isLocked = false;
	/**
	 * Counts failed skillMode 9 results. While it is above 0, the next skill of type 4 uses banner
	 * 4, and its result always unhides the role.
	 */
	public int pendingBonus = 0;
	/**
	 * Banner style. 0 slides skillEffects[0] in from the left with the name at x + 30, and 1
	 * scales skillEffects[1] up in place. Each skillIndex must use the side that layoutSprites
	 * placed it for.
	 */
	public int sideIndex = 0;
	/**
	 * Ten skill name banners, indexed by skillIndex.
	 */
	final String[] skillNameRegions = { "skill_name_quan",
			"skill_name_quanbao", "skill_name_lei", "skill_name_yanshen",
			"skill_name_yanlast", "skill_name_dk", "skill_name_baz",
			"skill_name_bazbao", "skill_name_gun", "skill_name_gunbao" };
	/**
	 * True from the moment a banner starts to show until it has left, in both the player and enemy
	 * sequences.
	 */
	public boolean isSkillActive = false;
	public int skillIndex = 0;
	public float skillAlpha = 0.0F;
	public int nextId = 0;
	/**
	 * When set, the next update frame calls pause and clears it, unless a resist countdown is
	 * running.
	 */
	public boolean returnToMenu = false;
	public boolean purchasePrompted = false;
	/**
	 * Frames counted in mode 0 while isResisting. Past 180 the resist purchase is requested.
	 */
	public int waitTicks = 0;
	public boolean isResisting = false;
	/**
	 * While true, update runs only the four-phase banner in its first branch, and phase 3 hands
	 * over to mode 9.
	 */
	public boolean isSkillAnimating = false;
	public InputAdapter inputProcessor = new BoardInputAdapter(this);
	/**
	 * Recomputed at the start of each update. It is true only when every role is in state 3, and
	 * an empty role list leaves it unchanged.
	 */
	boolean isEnding = false;
	/**
	 * Idle chatter. When idleTicks passes idleTickLimit a random role speaks, and the limit is
	 * then redrawn between 800 and 1500.
	 */
	int idleTicks = 0;
	int idleTickLimit = 800;
	public RoleSprite hoveredRole = null;
	RoleSprite targetRole = null;
	/**
	 * Cycles from 1 to 1400 in modes 0 and 1. Chatter is allowed only up to 1000, and 1200 fires a
	 * random role effect.
	 */
	int waitCounter = 0;
	RoleSprite pendingRole = null;
	public boolean isActionActive = false;
	public boolean isWaitingResult = false;
	/**
	 * -1 means no skill. Values 0 to 9 select the branch in skill phases 4 and 5 and in mode 9.
	 */
	public int skillMode = -1;
	/**
	 * Seconds summed from update's delta. It is compared with the play screen's effect durations.
	 */
	public float skillTimer = 0.0F;
	/**
	 * Frames spent in mode 9. skillMode 4 checks it against 150 at each quake tick.
	 */
	public int effectFrames = 0;
	/**
	 * Frames to wait before the banner, taken from SoundIds.slotCounts for a randomly chosen
	 * voice. The default is 100.
	 */
	public int voiceFrames = 0;
	public int wobbleIndex = 0;
	/**
	 * Forty scale steps from 1.0 up to 1.2 and back to 1.01. Effect phase 2 of skillMode 6 and 8
	 * runs four passes, 160 frames.
	 */
	public float[] wobbleCurve = { 1.0F, 1.01F, 1.02F, 1.03F, 1.04F, 1.05F,
			1.06F, 1.07F, 1.08F, 1.09F, 1.1F, 1.11F, 1.12F, 1.13F, 1.14F, 1.15F,
			1.16F, 1.17F, 1.18F, 1.19F, 1.2F, 1.19F, 1.18F, 1.17F, 1.16F, 1.15F,
			1.14F, 1.13F, 1.12F, 1.11F, 1.1F, 1.09F, 1.08F, 1.07F, 1.06F, 1.05F,
			1.04F, 1.03F, 1.02F, 1.01F };
	public boolean isVersus = false;
	public boolean versusDone = false;
	/**
	 * Written by stepShake each frame. At most one of the two entries is nonzero at a time.
	 */
	public short[] shakeOffsets = new short[2];
	/**
	 * Highlight fade: state 0 raises alpha by 0.1 a frame, state 1 holds, and state 2 lowers it by
	 * 0.1 until it is off.
	 */
	public boolean isHighlighting = false;
	public int highlightState = 0;
	public int highlightTimer = 0;
	public float highlightAlpha = 0.0F;
	/**
	 * Raised by 0.1 a frame in script stage 0 until it reaches 1.
	 */
	public float stageProgress = 0.0F;
	/**
	 * blinkFrame cycles 0 to 9 in the blinking stages. blinkState is 1 while the pointer pauses
	 * before it moves and 0 otherwise.
	 */
	public int blinkFrame = 0;
	public int blinkState = 0;
	public float targetY = 0.0F;
	/**
	 * Fourteen scale steps walked by frameIndex in script stage 1, and the stage ends on the last
	 * one.
	 */
	public float[] scaleCurve = { 1.04F, 1.08F, 1.12F, 1.08F, 1.04F, 1.0F,
			0.97F, 0.94F, 0.97F, 1.0F, 1.01F, 1.02F, 1.01F, 1.0F };
	/**
	 * Script pointer and text anchors. Index 2 holds no values, so it must not be read. The shown
	 * code reads indices 0, 4, 6, 7, 8, 9 and 11.
	 */
	public final float[][] stagePositions = { { 119.0F, 252.0F },
			{ 225.0F, 372.0F }, {}, { 678.0F, 255.0F }, { 677.0F, 319.0F },
			{ 182.0F, 285.0F }, { 677.0F, 545.0F }, { 677.0F, 482.0F },
			{ 677.0F, 508.0F }, { 677.0F, 541.0F }, { 678.0F, 255.0F },
			{ 677.0F, 367.0F }, { 182.0F, 285.0F } };
	public int animDone = 0;
	public int animType = 0;
	/**
	 * Twenty-eight steps that rise 0 to 1, overshoot to 1.12 and settle at 1.0. The script steps
	 * frameIndex through it until animDone is 1.
	 */
	public float[] animCurve = { 0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F, 1.04F,
			1.08F, 1.12F, 1.08F, 1.04F, 1.0F, 0.97F, 0.94F, 0.91F, 0.94F, 0.97F,
			1.0F, 1.02F, 1.04F, 1.02F, 1.0F, 0.99F, 0.98F, 0.99F, 1.0F, 1.01F,
			1.0F };
	public GameScreen game;
	/**
	 * The five board buttons. shadowLayers holds their bt_b backgrounds, and each button is
	 * centred on its shadow 5 pixels higher.
	 */
	public com.badlogic.gdx.c.AnimatedSprite[] bgLayers;
	public com.badlogic.gdx.c.AnimatedSprite[] shadowLayers;
	public com.badlogic.gdx.c.AnimatedSprite background;
	public TextureRegion trapRegion;
	public TextureRegion waterRegion;
	public TextureRegion lskillRegion;
	public TextureRegion wnjRegion;
	public com.badlogic.gdx.c.AnimatedSprite trapSprite;
	public com.badlogic.gdx.c.AnimatedSprite wnjSprite;
	public com.badlogic.gdx.c.AnimatedSprite levelSprite;
	public com.badlogic.gdx.c.AnimatedSprite setpSprite;
	public Texture lvNumTexture;
	public Texture stNumTexture;
	public com.badlogic.gdx.c.AnimatedSprite skillBg;
	public com.badlogic.gdx.c.AnimatedSprite continueButton;
	public com.badlogic.gdx.c.AnimatedSprite[] iconSprites;
	public com.badlogic.gdx.c.AnimatedSprite[] skillSprites;
	public TextureRegion iconBg;
	public com.badlogic.gdx.c.AnimatedSprite[] skillEffects;
	public com.badlogic.gdx.c.AnimatedSprite[] skillNameSprites;
	/**
	 * Played by mode 6. It is finished at construction and restarted only by restartLevel.
	 */
	private com.badlogic.gdx.scenes.scene2d.actions.TemporalAction flashFade;
	/**
	 * Board input state shared with the input handlers. Its kind is stored as the z of each trap
	 * in occupiedCells.
	 */
	public Cell uiState;
	com.badlogic.gdx.scenes.scene2d.actions.TemporalAction effectTimer;
	public Array effectList;

	/**
	 * Looks up every texture at once, so tex/run/run.atlas, lv_num.png and st_num.png must already
	 * be loaded in the AssetManager, whose get throws for assets that are not loaded. Positions
	 * are set later by layoutSprites.
	 */
	public BattleScene(GameScreen gameScreen) {
		game = gameScreen;
		com.badlogic.gdx.graphics.g2d.TextureAtlas atlas = (com.badlogic.gdx.graphics.g2d.TextureAtlas) ((GameApp) gameScreen.game)
				.getAssets().manager.get("tex/run/run.atlas");
		bgLayers = new com.badlogic.gdx.c.AnimatedSprite[5];
		shadowLayers = new com.badlogic.gdx.c.AnimatedSprite[5];
		// One shadow and one button per buttonNames entry. Both arrays have five slots, matching
		// the five names.
		for (int i = 0; i < bgLayers.length; i++) {
			shadowLayers[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("bt_b")));
			bgLayers[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
					atlas.findRegion(buttonNames[i])));
		}
		bgLayers[1].setMode(1, 200);
		background = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("bt_bg")));
		trapRegion = atlas.findRegion("trap");
		waterRegion = atlas.findRegion("jiaoshui");
		lskillRegion = atlas.findRegion("skill_lsj");
		wnjRegion = atlas.findRegion("skill_wnj");
		trapSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("trap")));
		wnjSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("wnj")));
		levelSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("level")));
		setpSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("setp")));
		lvNumTexture = (Texture) ((GameApp) gameScreen.game).getAssets().manager
				.get("tex/run/lv_num.png");
		stNumTexture = (Texture) ((GameApp) gameScreen.game).getAssets().manager
				.get("tex/run/st_num.png");
		skillBg = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("skill_bg")));
		continueButton = new com.badlogic.gdx.c.AnimatedSprite(
				new Sprite(atlas.findRegion("continue")));
		continueButton.resetState();
		continueButton.setMode(GameTables.cardTypes[8][0], GameTables.cardTypes[8][1]);
		iconSprites = new com.badlogic.gdx.c.AnimatedSprite[iconNames.length];
		skillSprites = new com.badlogic.gdx.c.AnimatedSprite[iconNames.length];
		iconBg = atlas.findRegion("icon_bg");
		// iconSprites and skillSprites are filled in the same order as iconNames, so index i of
		// one matches index i of the other.
		for (int idx = 0; idx < iconSprites.length; idx++) {
			iconSprites[idx] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
					atlas.findRegion("icon_" + iconNames[idx])));
			iconSprites[idx].setMode(10, -1);
			skillSprites[idx] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
					atlas.findRegion("skill_" + iconNames[idx])));
		}
		skillEffects = new com.badlogic.gdx.c.AnimatedSprite[2];
		skillEffects[0] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
				atlas.findRegion("skill_effect_p")));
		skillEffects[1] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
				atlas.findRegion("skill_effect")));
		skillNameSprites = new com.badlogic.gdx.c.AnimatedSprite[10];
		for (int idx = 0; idx < skillNameSprites.length; idx++) {
			skillNameSprites[idx] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
					atlas.findRegion(skillNameRegions[idx])));
		}
		flashFade = new FadeOutAction(this,
				com.badlogic.gdx.math.Interpolation.fade);
		// Finishing right away keeps mode 6 from showing a stale fade until restartLevel restarts
		// it.
		flashFade.finish();
		uiState = new Cell();
		uiState.dragging = false;
		effectTimer = new TimerAction(this);
		effectList = new Array();
	}

	// 0: a role of the given type stands on the cell, 1: another role, 2: none
	static int compareRoleAt(BattleScene scene, int roleType, int x, int y) {
		int result;
		// The first role in list order that covers the cell decides the result, so later roles on
		// the same cell are never checked.
		for (RoleSprite role : (Iterable<RoleSprite>) scene.roles) {
			// A role covers two cells in its column: cellRow and cellRow - 1. For example, x 3, y 4
			// matches a role with cellCol 3 and cellRow 4 or 5.
			if (x == role.cellCol && role.cellRow == y || x == role.cellCol && role.cellRow - 1 == y) {
				result = roleType == role.variant ? 0 : 1;
				return result;
			}
		}
		result = 2;
		return result;
	}

	/**
	 * The parameter is stored as the shop's selected item. Energy at or above it moves the game to
	 * state 7, otherwise to state 6 with shop input on. Example: cost 5 and energy 3 gives state
	 * 6.
	 */
	private void requestSkillPurchase(int cost) {
		game.shopDialog.selectedItem = cost;
		game.shopDialog.inputEnabled = false;
		if (PayProgress.getEnergy() >= cost) {
			game.shopDialog.inputEnabled = false;
			game.setState(7);
		} else {
			game.shopDialog.inputEnabled = true;
			game.setState(6);
		}
	}

	/**
	 * Places a player obstacle. The placement is dropped silently when a role's cellRow is on the
	 * cell (the cellRow - 1 cell that compareRoleAt also counts is not checked), or when the cell is
	 * in pathFinder.exits or occupiedCells. The move counter rises only when pathFinder.occupy
	 * accepts the cell.
	 */
	static void placeObstacleAt(BattleScene scene, int x, int y) {
		for (RoleSprite role : (Iterable<RoleSprite>) scene.roles) {
			if (x == role.cellCol && role.cellRow == y) {
				return;
			}
		}
		for (int i = 0; i < scene.pathFinder.exits.length; i++) {
			// exits entries are [row, column], the reverse of this method's arguments.
			if (scene.pathFinder.exits[i][0] == y && scene.pathFinder.exits[i][1] == x) {
				return;
			}
		}
		for (int i = 0; i < scene.occupiedCells.size; i++) {
			// occupiedCells entries are built as (x, y, kind) in placeTrapAt.
			if (((Vector3) scene.occupiedCells.get(i)).x == x && ((Vector3) scene.occupiedCells.get(i)).y == y) {
				return;
			}
		}
		// In script stage 2, the hint's one allowed cell is (6, 5).
		if (scene.isSpecialRound && scene.specialStage == 2) {
			// the tutorial only accepts this one cell
			if (x != 6 || 5 != y) {
				return;
			}
			// Stage 20 waits 50 frames, then sets game state 9 and ends the script.
			scene.specialStage = 20;
			scene.stageChanged = false;
			scene.stageTimer = 0;
		}
		// Stage 9 changes how roles react in stepRoleMovement, and the end of an enemy attack
		// moves it on to 10.
		if (scene.isSpecialRound && scene.specialStage == 8) {
			scene.specialStage++;
			scene.stageChanged = false;
		}
		// Only an accepted cell moves the roles at once and adds to LevelData.currentScore, which
		// updateScrolling compares with the level's quota to detect a loss.
		if (scene.pathFinder.occupy(x, y)) {
			scene.stepRoleMovement(true);
			AudioManager.getInstance().playEffect(SoundIds.trapPlaced);
			LevelData.currentScore++;
		}
	}

	/**
	 * One movement pass. It sets mode 1, and update's mode 1 then calls updateRoles, which repeats
	 * this pass with false until it reports no step. true is used for the pass right after an
	 * obstacle and calls each role's tickPause after its pauseTicks was read. The return value is
	 * true when any role with stepsLeft above 0 was processed, even when no path was found.
	 */
	private boolean stepRoleMovement(boolean resetPaths) {
		mode = 1;
		// Role ids to roles that were on alert (pauseTicks above 0) before any tickPause in this
		// pass. Non-alert roles react only when GameUtils.hasKey links their id to this table.
		Hashtable alertRoles = new Hashtable<>();
		boolean anyAlert = false;
		for (int i = 0; i < roles.size; i++) {
			if (((RoleSprite) roles.get(i)).pauseTicks > 0) {
				anyAlert = true;
				alertRoles.put(((RoleSprite) roles.get(i)).id, (RoleSprite) roles.get(i));
			}
			if (resetPaths) {
				((RoleSprite) roles.get(i)).tickPause();
			}
		}
		boolean expressed = false;
		boolean moved = false;
		for (int i = 0; i < roles.size; i++) {
			RoleSprite role = (RoleSprite) roles.get(i);
			if (role.stepsLeft > 0) {
				// other roles block the way while this one looks for a path
				for (RoleSprite other : (Iterable<RoleSprite>) roles) {
					if (other != role) {
						// Arguments are column first (targetCol, targetRow), matching
						// findPath(cellCol, cellRow).
						pathFinder.setWalkable(other.targetCol, other.targetRow, false);
					}
				}
				// The first path node is the next cell. The path length goes to moveTo, so the
				// role knows how far it still is from the goal.
				List path = pathFinder.findPath(role.cellCol, role.cellRow);
				if (path != null && path.size() > 0) {
					PathNode next = (PathNode) path.get(0);
					role.moveTo(next.getColumn(), next.getRow(), path.size());
				} else if (role.state != 3) {
					if (role.variant == 0) {
						AudioManager.getInstance().playEffect(SoundIds.gzgSkillBase + 3);
					} else if (role.variant == 1) {
						AudioManager.getInstance().playEffect(SoundIds.xlmSkillBase + 1);
					} else {
						AudioManager.getInstance().playEffect(SoundIds.bygSkillBase + 3);
					}
					role.setState(3);
				}
				// A step is used up even when the role could not move, so a blocked role stops
				// trying after stepsLeft passes.
				role.stepsLeft--;
				moved = true;
				if (!resetPaths) {
					Gdx.app.debug("role" + i + " have step " + (role.stepsLeft + 1), "has move");
				}
				// The temporary blocking is undone before the nextState check below can return.
				// Because of this order, an early end of the phase never leaves other roles' cells
				// unwalkable.
				for (RoleSprite other : (Iterable<RoleSprite>) roles) {
					if (other != role) {
						pathFinder.setWalkable(other.targetCol, other.targetRow, true);
					}
				}
				// nextState 2 ends the phase for everyone. All remaining steps are zeroed, and
				// later roles in the list do not move this turn.
				if (role.nextState == 2) {
					Iterator iterator = roles.iterator();
					while (iterator.hasNext()) {
						((RoleSprite) iterator.next()).stepsLeft = 0;
					}
					return moved;
				}
				moved = true;
			} else if (anyAlert) {
				List path = pathFinder.findPath(role.cellCol, role.cellRow);
				if (path != null && path.size() > 0) {
					// Only roles not on alert themselves that have an alert neighbour, by
					// GameUtils.hasKey, react.
					if (role.pauseTicks == 0 && GameUtils.hasKey(role.id, alertRoles)) {
						// In script stage 9, every reacting role plays effect 4 and returns to
						// state 0 without any random roll.
						if (isSpecialRound && specialStage == 9) {
							role.playEffect(4);
							role.setState(0);
							AudioManager.getInstance().playEffect(SoundIds.chapterGroups[role.variant][3][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][3].length - 1)]);
						} else if (role.state != 6 && role.state != 5) {
							if (GameUtils.randomRange(0, 100) < 30) {
								role.playEffect(4);
								AudioManager.getInstance()
										.playEffect(SoundIds.chapterGroups[role.variant][3][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][3].length - 1)]);
							}
							if (GameUtils.randomRange(0, 100) < 65) {
								role.playEffect(1);
								AudioManager.getInstance()
										.playEffect(SoundIds.chapterGroups[role.variant][3][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][3].length - 1)]);
							} else {
								role.playEffect(2);
								AudioManager.getInstance()
										.playEffect(SoundIds.chapterGroups[role.variant][5][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][5].length - 1)]);
							}
							role.setState(0);
						} else if (!expressed) {
							if (GameUtils.randomRange(0, 100) < 50) {
								role.playEffect(4);
								role.setState(0);
								AudioManager.getInstance()
										.playEffect(SoundIds.chapterGroups[role.variant][3][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][3].length - 1)]);
								expressed = true;
							} else {
								role.playEffect(2);
								role.setState(0);
								AudioManager.getInstance()
										.playEffect(SoundIds.chapterGroups[role.variant][5][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][5].length - 1)]);
							}
						} else {
							if (GameUtils.randomRange(0, 100) < 50) {
								role.playEffect(2);
								AudioManager.getInstance()
										.playEffect(SoundIds.chapterGroups[role.variant][5][GameUtils.randomRange(0, SoundIds.chapterGroups[role.variant][5].length - 1)]);
							}
							role.setState(0);
						}
					}
				} else if (role.state != 3) {
					if (role.variant == 0) {
						AudioManager.getInstance().playEffect(SoundIds.gzgSkillBase + 3);
					} else if (role.variant == 1) {
						AudioManager.getInstance().playEffect(SoundIds.xlmSkillBase + 1);
					} else {
						AudioManager.getInstance().playEffect(SoundIds.bygSkillBase + 3);
					}
					role.setState(3);
				}
			}
		}
		return moved;
	}

	/**
	 * Like requestSkillPurchase, but it also sets purchasePrompted and clears isResisting and
	 * waitTicks, so the 180-frame countdown in mode 0 stops after one request.
	 */
	private void requestResistPurchase(int cost) {
		game.shopDialog.selectedItem = cost;
		purchasePrompted = true;
		if (PayProgress.getEnergy() >= cost) {
			game.setState(7);
		} else {
			game.setState(6);
		}
		isResisting = false;
		waitTicks = 0;
	}

	/**
	 * Mode 6 only advances flashFade, and the return value is always false.
	 */
	private boolean updateGameStage(float delta) {
		flashFade.act(delta);
		return false;
	}

	/**
	 * Uses the same three occupancy checks as placeObstacleAt. A trap records its cell with the
	 * current uiState.kind, and it neither moves roles nor counts a move. Returns true only when
	 * pathFinder.isWalkable accepted the cell.
	 */
	static boolean placeTrapAt(BattleScene scene, int x, int y) {
		boolean placed = false;
		for (RoleSprite role : (Iterable<RoleSprite>) scene.roles) {
			if (x == role.cellCol && role.cellRow == y) {
				return placed;
			}
		}
		for (int i = 0; i < scene.pathFinder.exits.length; i++) {
			if (scene.pathFinder.exits[i][0] == y && scene.pathFinder.exits[i][1] == x) {
				return placed;
			}
		}
		for (int i = 0; i < scene.occupiedCells.size; i++) {
			if (((Vector3) scene.occupiedCells.get(i)).x == x && ((Vector3) scene.occupiedCells.get(i)).y == y) {
				return placed;
			}
		}
		if (scene.pathFinder.isWalkable(x, y)) {
			// The trap kind is the current uiState.kind, stored as the vector's z.
			scene.occupiedCells.add(new Vector3(x, y, scene.uiState.kind));
			placed = true;
		}
		return placed;
	}

	/**
	 * Uses the same two-cell cover as compareRoleAt. It returns the id of the first covering role
	 * in list order, or -1 when no role covers the cell.
	 */
	static int roleIdAt(BattleScene scene, int x, int y) {
		int id;
		for (RoleSprite role : (Iterable<RoleSprite>) scene.roles) {
			if (x == role.cellCol && role.cellRow == y || x == role.cellCol && role.cellRow - 1 == y) {
				id = role.id;
				return id;
			}
		}
		id = -1;
		return id;
	}

	/**
	 * Called each frame in mode 1. A new movement pass runs only when no role is in state 1,
	 * because the && skips stepRoleMovement while any role is moving. When a pass makes no step,
	 * the scene returns to mode 0, or to mode 8 once every role isResolving if a skill or enemy
	 * attack is pending. Otherwise it stays in mode 1. The return value is always false.
	 */
	private boolean updateRoles(float delta) {
		boolean allResolved = true;
		boolean anyMoving = false;
		for (RoleSprite role : (Iterable<RoleSprite>) roles) {
			role.update(delta);
			if (!anyMoving) {
				anyMoving = role.state == 1;
			}
			if (!role.isResolving()) {
				allResolved = false;
			}
		}
		if (!anyMoving && !stepRoleMovement(false)) {
			if (!isActionActive && !isEnemyAttack) {
				mode = 0;
				Gdx.app.debug("change mode", "game waiting");
			} else if (allResolved) {
				mode = 8;
				Gdx.app.debug("change mode", "game waiting");
			}
		}
		return false;
	}

	/**
	 * Mode 0 work. It advances the button animations and the skill panel slide, updates every
	 * role, and then checks for a finished or lost level. It returns true only on the frame
	 * finishLevel is called.
	 */
	private boolean updateScrolling(float delta) {
		boolean finished = true;
		for (int j = 0; j < bgLayers.length; j++) {
			bgLayers[j].update();
		}
		if (isScrolling) {
			if (isScrollingUp) {
				scrollOffset += scrollSpeed;
				skillBg.translate(0.0F, scrollOffset);
				// The upward slide is clamped at -240 and the downward slide at -240 minus the panel height.
				// Icons are re-placed from the panel every frame while it moves.
				if (skillBg.y >= -240.0F) {
					skillBg.setY(-240.0F);
					isScrolling = false;
				}
				for (int idx = 0; idx < iconSprites.length; idx++) {
					iconSprites[idx].update();
					iconSprites[idx].setY(skillBg.y + skillBg.sprite.getHeight() - iconOffsets[idx][1]);
				}
			} else {
				scrollOffset += scrollSpeed;
				skillBg.translate(0.0F, scrollOffset);
				if (skillBg.y <= -240.0F - skillBg.sprite.getHeight()) {
					skillBg.setY(-240.0F - skillBg.sprite.getHeight());
					isScrolling = false;
				}
				for (int idx = 0; idx < iconSprites.length; idx++) {
					iconSprites[idx].update();
					iconSprites[idx].setY(skillBg.y + skillBg.sprite.getHeight() - iconOffsets[idx][1]);
				}
			}
		} else {
			for (int idx = 0; idx < iconSprites.length; idx++) {
				iconSprites[idx].update();
			}
		}
		// true only if every role is done. With no roles this stays true, and finishLevel runs at
		// once.
		boolean isFinishing = true;
		for (RoleSprite role : (Iterable<RoleSprite>) roles) {
			if (!role.done) {
				isFinishing = false;
			}
			role.update(delta);
		}
		if (isFinishing) {
			finishLevel();
		} else {
			// out of moves: lose unless someone is caught or everyone is stuck
			if (LevelData.currentScore >= GameTables.levelQuotas[LevelData.row][LevelData.col]) {
				int stuck = 0;
				boolean anyCaught = false;
				int total = 0;
				for (RoleSprite role : (Iterable<RoleSprite>) roles) {
					total++;
					if (role.state == 2) {
						anyCaught = true;
					}
					if (role.state == 3) {
						stuck++;
					}
				}
				// Running out of moves (count at or above the levelQuotas value for this level)
				// loses only when no role is caught (state 2) and not every role is stuck (state
				// 3). Example: 3 roles, all 3 stuck, none caught gives no loss.
				if (!anyCaught && stuck != total) {
					game.setState(5);
				}
			}
			finished = false;
		}
		return finished;
	}

	/**
	 * Converts GameTables positions, which count y downward from the top, to scene coordinates
	 * with x - 400 and 240 - y. Example: (100, 40) becomes (-300, 200). It also resets the idle,
	 * selection and banner state and rebuilds voiceIds, so it runs on every level start.
	 */
	private void layoutSprites() {
		for (int idx = 0; idx < bgLayers.length; idx++) {
			shadowLayers[idx].setPosition(GameTables.buttonPositions[idx + 4][0] - 400,
					240 - GameTables.buttonPositions[idx + 4][1]);
			bgLayers[idx].setPosition(shadowLayers[idx].getCenterX() - bgLayers[idx].getHalfWidth(),
					shadowLayers[idx].getCenterY() - bgLayers[idx].getHalfHeight() + 5.0F);
		}
		background.setPosition(400.0F - background.sprite.getWidth(), -240.0F);
		setpSprite.setPosition(GameTables.buttonPositions[2][0] - 400,
				240 - GameTables.buttonPositions[2][1]);
		// The panel starts fully below the bottom edge at -240, and the upward slide in
		// updateScrolling clamps it at -240.
		skillBg.setPosition(329.0F, -240.0F - skillBg.sprite.getHeight());
		levelSprite.setPosition(GameTables.buttonPositions[0][0] - 400,
				240 - GameTables.buttonPositions[0][1]);
		// Centres each icon inside an iconBg cell at its offset. The region size is halved with
		// integer division, so an odd width of 45 adds 22.
		for (int idx = 0; idx < iconSprites.length; idx++) {
			iconSprites[idx].setPosition(skillBg.x + iconOffsets[idx][0]
					+ iconBg.getRegionWidth() / 2 - iconSprites[idx].getHalfWidth(), skillBg.y
					+ skillBg.sprite.getHeight() - iconOffsets[idx][1] - iconBg.getRegionHeight() / 2
					- iconSprites[idx].getHalfHeight());
		}
		isScrollingUp = false;
		isScrolling = false;
		idleTicks = 0;
		idleTickLimit = 800;
		hoveredRole = null;
		targetRole = null;
		waitCounter = 0;
		selectedRole = null;
		isSkillActive = false;
		skillAlpha = 0.0F;
		// The slide-in banner is parked just left of the scene at -400 minus its width. The scaled
		// banner is centred horizontally with its top at 240.
		skillEffects[0].setPosition(-400.0F - skillEffects[0].sprite.getWidth(), 20.0F);
		skillEffects[1].setPosition(-skillEffects[1].getHalfWidth(), 240.0F - skillEffects[1].sprite.getHeight());
		// Name banners 0, 3, 6 and 8 ride the sliding effect at x + 30. The others are centred on
		// the scaled effect, matching the sideIndex that castSkill pairs with each skillIndex.
		skillNameSprites[0].setPosition(skillEffects[0].x + 30.0F, 100.0F);
		skillNameSprites[1].setPosition(skillEffects[1].getCenterX() - skillNameSprites[1].getHalfWidth(),
				skillEffects[1].getCenterY() - skillNameSprites[1].getHalfHeight());
		skillNameSprites[2].setPosition(skillEffects[1].getCenterX() - skillNameSprites[2].getHalfWidth(),
				skillEffects[1].getCenterY() - skillNameSprites[2].getHalfHeight());
		skillNameSprites[3].setPosition(skillEffects[0].x + 30.0F, 100.0F);
		skillNameSprites[4].setPosition(skillEffects[1].getCenterX() - skillNameSprites[4].getHalfWidth(),
				skillEffects[1].getCenterY() - skillNameSprites[4].getHalfHeight());
		skillNameSprites[5].setPosition(skillEffects[1].getCenterX() - skillNameSprites[5].getHalfWidth(),
				skillEffects[1].getCenterY() - skillNameSprites[5].getHalfHeight());
		skillNameSprites[6].setPosition(skillEffects[0].x + 30.0F, 100.0F);
		skillNameSprites[7].setPosition(skillEffects[1].getCenterX() - skillNameSprites[7].getHalfWidth(),
				skillEffects[1].getCenterY() - skillNameSprites[7].getHalfHeight());
		skillNameSprites[8].setPosition(skillEffects[0].x + 30.0F, 100.0F);
		skillNameSprites[9].setPosition(skillEffects[1].getCenterX() - skillNameSprites[9].getHalfWidth(),
				skillEffects[1].getCenterY() - skillNameSprites[9].getHalfHeight());
		pendingBonus = 0;
		voiceIds = new int[] { SoundIds.storyGroups[3][0], SoundIds.storyGroups[3][1],
				SoundIds.fjBase + 4, SoundIds.exitGroups[1][0], SoundIds.exitGroups[1][1],
				SoundIds.dkGroups[1][0], SoundIds.skillGroups[3][0], SoundIds.skillGroups[3][1],
				SoundIds.cgGroups[3][0], SoundIds.cgGroups[3][1] };
	}

	private void goToMenu() {
		game.setState(6);
	}

	/**
	 * Records and saves the result before leaving. Mode 4 has no case in update, so board work
	 * stops.
	 */
	final void finishLevel() {
		LevelData.recordResult();
		LevelData.saveData();
		mode = 4;
		game.setState(1);
	}

	private void resetShake() {
		shakeCountdown = 5;
		shakeSteps = 5;
	}

	/**
	 * Writes one nonzero offset per call while steps remain, with the magnitude fixed at
	 * shakeCountdown. After resetShake: step 5 gives y -5, step 4 gives x 5, step 3 y -5, step 2 x
	 * 5, step 1 y -5, and then both stay 0.
	 */
	private void stepShake() {
		shakeOffsets[0] = 0;
		shakeOffsets[1] = 0;
		if (shakeSteps > 0) {
			if ((shakeSteps & 1) == 0) {
				shakeOffsets[0] = (short) shakeCountdown;
			} else {
				shakeOffsets[1] = (short) (-shakeCountdown);
			}
			shakeSteps--;
		}
	}

	/**
	 * Zeroes the counters too, so later stepShake calls write nothing until resetShake runs again.
	 */
	private void clearShake() {
		shakeOffsets[0] = 0;
		shakeOffsets[1] = 0;
		shakeSteps = 0;
		shakeCountdown = 0;
	}

	/**
	 * Runs every frame. It fades alpha in by 0.1 steps, holds it, then fades it out and clears
	 * isHighlighting. The hold ends when highlightTimer passes 100 for level 2 or more, and 15
	 * otherwise, which is about 101 or 16 frames.
	 */
	private void updateHighlight() {
		if (!isHighlighting) {
			return;
		}
		switch (highlightState) {
		case 0:
			highlightAlpha += 0.1F;
			if (highlightAlpha >= 1.0F) {
				highlightAlpha = 1.0F;
				highlightState++;
				highlightTimer = 0;
			}
			break;
		case 1:
			if (highlightLevel >= 2) {
				highlightTimer++;
				if (highlightTimer > 100) {
					highlightState++;
					highlightTimer = 0;
					highlightAlpha = 1.0F;
				}
			} else {
				highlightTimer++;
				if (highlightTimer > 15) {
					highlightState++;
					highlightTimer = 0;
					highlightAlpha = 1.0F;
				}
			}
			break;
		case 2:
			highlightAlpha -= 0.1F;
			if (highlightAlpha <= 0.0F) {
				highlightAlpha = 0.0F;
				isHighlighting = false;
				highlightState = 0;
				highlightTimer = 0;
				highlightAlpha = 0.0F;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the script at stage 0 with all animation counters cleared. The callers then move
	 * specialStage to the entry stage for the level's column.
	 */
	private void startSpecialSequence() {
		isSpecialRound = true;
		specialStage = 0;
		stageChanged = false;
		stageTimer = 0;
		stageProgress = 0.0F;
		blinkFrame = 0;
		frameIndex = 0;
		blinkState = 0;
		animDone = 0;
		animType = 0;
	}

	// tutorial script, one step per frame
	private void updateStageAnimation() {
		if (!isSpecialRound) {
			return;
		}
		switch (specialStage) {
		case 0:
			stageProgress = (float) (stageProgress + 0.1);
			if (stageProgress >= 1.0F) {
				stageProgress = 1.0F;
				specialStage++;
			}
			break;
		case 1:
			// At the end of scaleCurve, tip 0 opens beside stagePositions[0]: x = -400 + 119 + 30
			// = -251 and y = 240 - 252 + 200 - 40 = 148.
			frameIndex++;
			if (frameIndex >= scaleCurve.length) {
				frameIndex = scaleCurve.length - 1;
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				TipTexts.currentTip = 0;
				game.playScreen.startText(-400.0F + stagePositions[0][0] + 30.0F, 240.0F - stagePositions[0][1]
						+ 200.0F - 40.0F, 200.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 2:
			blinkFrame++;
			if (blinkFrame >= 10) {
				blinkFrame = 0;
			}
			break;
		case 3:
			stageTimer++;
			if (stageTimer > 30) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				frameIndex = 0;
				animDone = 0;
				animType = 1;
				TipTexts.currentTip = 1;
				game.playScreen.startText(65.0F, 200.0F, 200.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 4:
			blinkFrame++;
			if (blinkFrame >= 10) {
				blinkFrame = 0;
			}
			// Plays animCurve once, and blinkFrame keeps cycling while the stage waits.
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 5:
			stageTimer++;
			if (stageTimer > 30) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				blinkState = 0;
				targetX = game.battleScene.stagePositions[4][0];
				targetY = game.battleScene.stagePositions[4][1];
				frameIndex = 0;
				animDone = 0;
				animType = 1;
				TipTexts.currentTip = 2;
				game.playScreen.startText(71.0F, 168.0F, 190.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 6:
			// A 150-frame loop. From frame 16 blinkState is 1, from frame 31 to 140 the pointer
			// moves (-4.95, +0.34) a frame, then blinkState returns to 0 and the loop restarts at
			// stagePositions[4] (677, 319). x reaches its clamp of 280 after about 81 frames and y
			// reaches 346 after about 80.
			stageTimer++;
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[4][0];
				targetY = game.battleScene.stagePositions[4][1];
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 4.95F;
				targetY += 0.34F;
				if (targetX <= 280.0F) {
					targetX = 280.0F;
				}
				if (targetY >= 346.0F) {
					targetY = 346.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 7:
			// Holds here until a skillMode 1 result arrives in mode 9, which moves the script to
			// 8.
			stageTimer = 0;
			stageChanged = true;
			frameIndex = 0;
			animDone = 0;
			animType = 3;
			break;
		case 8:
			// When animCurve ends, stageTimer counts up, so tip 3 starts only once, on the first
			// frame after the end.
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				animDone = 1;
				stageTimer++;
				if (stageTimer == 1) {
					TipTexts.currentTip = 3;
					game.playScreen.startText(-138.0F, 214.0F, 200.0F,
							com.badlogic.gdx.utils.Align.left);
				}
			}
			break;
		case 9:
			stageTimer = 0;
			frameIndex = 0;
			animDone = 0;
			animType = 3;
			break;
		case 10:
			// After 300 frames it moves to 11. Tip 4 starts once, the first time animCurve reaches
			// its end while animDone is still 0.
			stageTimer++;
			if (stageTimer > 300) {
				stageTimer = 0;
				specialStage++;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				if (animDone == 0) {
					TipTexts.currentTip = 4;
					game.playScreen.startText(-135.0F, 199.0F, 200.0F,
							com.badlogic.gdx.utils.Align.left);
					stageChanged = true;
				}
				animDone = 1;
			}
			break;
		case 11:
			stageTimer++;
			if (stageTimer > 1) {
				stageTimer = 0;
				specialStage++;
				stageChanged = true;
				blinkState = 0;
				// The pointer starts near the first role, with 48 pixels per cell: x = cellRow * 48
				// + 24 - 40 and y = cellCol * 48 + 30. A role at cellRow 5, cellCol 6 gives
				// (224, 318).
				startX = ((RoleSprite) roles.get(0)).cellRow * 48
						+ 24 - 40;
				startY = ((RoleSprite) roles.get(0)).cellCol * 48 + 30;
				targetX = game.battleScene.stagePositions[6][0];
				targetY = game.battleScene.stagePositions[6][1];
				stepX = (targetX - startX) / 100.0F;
				stepY = (targetY - startY) / 100.0F;
				frameIndex = 0;
				animDone = 0;
				animType = 2;
				TipTexts.currentTip = 5;
				game.playScreen.startText(-68.0F, -170.0F, 275.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 12:
			// Same 150-frame loop as stage 6, but it moves from stagePositions[6] back toward
			// startX and startY by one hundredth of the distance a frame. The 110 moving frames
			// cover the whole distance before the clamp stops it.
			stageTimer++;
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[6][0];
				targetY = game.battleScene.stagePositions[6][1];
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= stepX;
				targetY -= stepY;
				if (targetX <= startX) {
					targetX = startX;
				}
				if (targetY <= startY) {
					targetY = startY;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 14:
			stageTimer++;
			if (stageTimer > 100) {
				stageTimer = 0;
				specialStage++;
				stageChanged = true;
				blinkState = 0;
				targetX = game.battleScene.stagePositions[7][0];
				targetY = game.battleScene.stagePositions[7][1];
				frameIndex = 0;
				animDone = 0;
				animType = 2;
				TipTexts.currentTip = 6;
				game.playScreen.startText(-68.0F, -140.0F, 275.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 15:
			// From stagePositions[7] (677, 482), steps of (-1.77, -1.02) reach the clamp (500,
			// 380) on both axes after 100 frames, inside the 110 moving frames.
			stageTimer++;
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[7][0];
				targetY = game.battleScene.stagePositions[7][1];
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 1.77F;
				targetY -= 1.02F;
				if (targetX <= 500.0F) {
					targetX = 500.0F;
				}
				if (targetY <= 380.0F) {
					targetY = 380.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 16:
			// Waits until the skillMode 4 quake ends, which moves the script to 17.
			frameIndex = 0;
			animDone = 0;
			animType = 4;
			break;
		case 17:
			stageChanged = false;
			stageTimer = 0;
			specialStage++;
			frameIndex = 0;
			animDone = 0;
			animType = 3;
			TipTexts.currentTip = 8;
			game.playScreen.startText(-113.0F, 29.0F, 200.0F,
					com.badlogic.gdx.utils.Align.left);
			break;
		case 18:
			// After 240 frames it ends the script. isSpecialRound then becomes false, so later
			// frames skip this method.
			stageTimer++;
			if (stageTimer > 240) {
				endSpecialRound();
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				animDone = 1;
				stageChanged = true;
			}
			break;
		case 20:
			// The increment is overwritten, because endSpecialRound sets specialStage back to 0
			// right after.
			stageTimer++;
			if (stageTimer > 50) {
				stageTimer = 0;
				specialStage++;
				stageChanged = true;
				isSpecialRound = false;
				game.setState(9);
				endSpecialRound();
			}
			break;
		case 50:
			stageTimer++;
			// The first frame restarts the pointer animation. After 20 frames it moves to 51, aims
			// at stagePositions[8] and marks cell (6, 4) as the trap target.
			if (stageTimer > 20) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				blinkState = 0;
				targetX = game.battleScene.stagePositions[8][0];
				targetY = game.battleScene.stagePositions[8][1];
				trapTargetCol = 6;
				trapTargetRow = 4;
				TipTexts.currentTip = 9;
				game.playScreen.startText(-68.0F, -120.0F, 275.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			if (stageTimer == 1) {
				frameIndex = 0;
				animDone = 0;
				animType = 2;
			}
			break;
		case 51:
			stageTimer++;
			// In its 110 moving frames, the pointer goes from (677, 508) by (-4, -1.52) to about
			// (237, 341), so neither clamp is reached.
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[8][0];
				targetY = game.battleScene.stagePositions[8][1];
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 4.0F;
				targetY -= 1.52F;
				if (targetX <= 225.0F) {
					targetX = 225.0F;
				}
				if (targetY <= 315.0F) {
					targetY = 315.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 52:
			stageTimer++;
			// The script ends here after 220 frames. Tip 10 starts once when animCurve first
			// reaches its end.
			if (stageTimer > 220) {
				isSpecialRound = false;
				stageTimer = 0;
				specialStage = 0;
			}
			if (stageTimer == 1) {
				frameIndex = 0;
				animDone = 0;
				animType = 3;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				if (animDone == 0) {
					TipTexts.currentTip = 10;
					game.playScreen.startText(-138.0F, 199.0F, 200.0F,
							com.badlogic.gdx.utils.Align.left);
					stageChanged = true;
				}
				animDone = 1;
			}
			break;
		case 53:
			stageTimer++;
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[9][0];
				targetY = game.battleScene.stagePositions[9][1]
						+ 10.0F;
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 3.5F;
				targetY -= 2.15F;
				if (targetX <= 327.0F) {
					targetX = 327.0F;
				}
				if (targetY <= 326.0F) {
					targetY = 326.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				animDone = 1;
			}
			break;
		case 54:
			stageTimer++;
			if (stageTimer > 240) {
				specialStage++;
				stageTimer = 0;
				frameIndex = 0;
				animDone = 0;
				animType = 3;
				TipTexts.currentTip = 13;
				game.playScreen.startText(-123.0F, 189.0F, 200.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			// The first frame restarts the animation. Tip 12 appears when the curve ends, and
			// after 240 frames the stage moves on and tip 13 replaces it.
			if (stageTimer == 1) {
				frameIndex = 0;
				animDone = 0;
				animType = 3;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				if (animDone == 0) {
					TipTexts.currentTip = 12;
					game.playScreen.startText(-138.0F, 199.0F, 200.0F,
							com.badlogic.gdx.utils.Align.left);
					stageChanged = true;
				}
				animDone = 1;
			}
			break;
		case 55:
			stageTimer++;
			if (stageTimer > 240) {
				stageTimer = 0;
				specialStage++;
				stageChanged = true;
				isSpecialRound = false;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				animDone = 1;
			}
			break;
		case 100:
			stageTimer++;
			// Same timing as stage 3, for the column 4 script, with tip 14.
			if (stageTimer > 30) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				frameIndex = 0;
				animDone = 0;
				animType = 1;
				TipTexts.currentTip = 14;
				game.playScreen.startText(65.0F, 200.0F, 200.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 101:
			blinkFrame++;
			if (blinkFrame >= 10) {
				blinkFrame = 0;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 102:
			stageTimer++;
			if (stageTimer > 30) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				blinkState = 0;
				targetX = game.battleScene.stagePositions[11][0];
				targetY = game.battleScene.stagePositions[11][1];
				frameIndex = 0;
				animDone = 0;
				animType = 1;
				TipTexts.currentTip = 15;
				game.playScreen.startText(71.0F, 168.0F, 190.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 103:
			// From stagePositions[11] (677, 367), x reaches its clamp of 182 after 100 frames. y
			// falls only about 37 in the 110 moving frames and ends near 330, above its clamp.
			stageTimer++;
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[11][0];
				targetY = game.battleScene.stagePositions[11][1];
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 4.95F;
				targetY -= 0.34F;
				if (targetX <= 182.0F) {
					targetX = 182.0F;
				}
				if (targetY <= 285.0F) {
					targetY = 285.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 110:
			stageTimer++;
			// Same opening as stage 3 for the column 2 script, reusing tip 1.
			if (stageTimer > 30) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				frameIndex = 0;
				animDone = 0;
				animType = 1;
				TipTexts.currentTip = 1;
				game.playScreen.startText(65.0F, 200.0F, 200.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 111:
			blinkFrame++;
			if (blinkFrame >= 10) {
				blinkFrame = 0;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 112:
			stageTimer++;
			// Waits only 10 frames before aiming at stagePositions[7] with tip 6.
			if (stageTimer > 10) {
				stageTimer = 0;
				specialStage++;
				stageChanged = true;
				blinkState = 0;
				targetX = game.battleScene.stagePositions[7][0];
				targetY = game.battleScene.stagePositions[7][1];
				frameIndex = 0;
				animDone = 0;
				animType = 2;
				TipTexts.currentTip = 6;
				game.playScreen.startText(-68.0F, -140.0F, 275.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			break;
		case 113:
			stageTimer++;
			// A shorter loop than stage 15: 110 frames, with blinkState 1 from frame 16 and 75
			// moving frames from 26 to 100. The pointer ends near (544, 406) and never reaches the
			// clamp.
			if (stageTimer >= 110) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[7][0];
				targetY = game.battleScene.stagePositions[7][1];
			} else if (stageTimer > 100) {
				blinkState = 0;
			} else if (stageTimer > 25) {
				targetX -= 1.77F;
				targetY -= 1.02F;
				if (targetX <= 500.0F) {
					targetX = 500.0F;
				}
				if (targetY <= 380.0F) {
					targetY = 380.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 120:
			stageTimer++;
			// Opening of the column 5 script. It aims 15 pixels below stagePositions[9] and marks
			// cell (4, 4) as the trap target.
			if (stageTimer > 20) {
				specialStage++;
				stageTimer = 0;
				stageChanged = true;
				blinkState = 0;
				targetX = game.battleScene.stagePositions[9][0];
				targetY = game.battleScene.stagePositions[9][1]
						+ 15.0F;
				trapTargetCol = 4;
				trapTargetRow = 4;
				TipTexts.currentTip = 11;
				game.playScreen.startText(-68.0F, -170.0F, 275.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			if (stageTimer == 1) {
				frameIndex = 0;
				animDone = 0;
				animType = 2;
			}
			break;
		case 121:
			stageTimer++;
			// The pointer starts at (677, 556) and moves (-5, -2) a frame. x reaches 129 on its
			// 110th moving frame, and y ends at 336 without being clamped.
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[9][0];
				targetY = game.battleScene.stagePositions[9][1]
						+ 15.0F;
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 5.0F;
				targetY -= 2.0F;
				if (targetX <= 129.0F) {
					targetX = 129.0F;
				}
				if (targetY <= 320.0F) {
					targetY = 320.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			if (animDone == 0) {
				frameIndex++;
				if (frameIndex >= animCurve.length - 1) {
					frameIndex = animCurve.length - 1;
					animDone = 1;
				}
			}
			break;
		case 122:
			stageTimer++;
			// The column 5 script ends here after 220 frames, like stage 52.
			if (stageTimer > 220) {
				isSpecialRound = false;
				stageTimer = 0;
				specialStage = 0;
			}
			if (stageTimer == 1) {
				frameIndex = 0;
				animDone = 0;
				animType = 3;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				if (animDone == 0) {
					TipTexts.currentTip = 12;
					game.playScreen.startText(-138.0F, 199.0F, 200.0F,
							com.badlogic.gdx.utils.Align.left);
					stageChanged = true;
				}
				animDone = 1;
			}
			break;
		case 123:
			stageTimer++;
			if (stageTimer >= 150) {
				stageTimer = 0;
				targetX = game.battleScene.stagePositions[9][0];
				targetY = game.battleScene.stagePositions[9][1]
						+ 10.0F;
			} else if (stageTimer > 140) {
				blinkState = 0;
			} else if (stageTimer > 30) {
				targetX -= 3.5F;
				targetY -= 2.15F;
				if (targetX <= 327.0F) {
					targetX = 327.0F;
				}
				if (targetY <= 326.0F) {
					targetY = 326.0F;
				}
			} else if (stageTimer > 15) {
				blinkState = 1;
			}
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				animDone = 1;
			}
			break;
		case 124:
			stageTimer++;
			if (stageTimer > 240) {
				specialStage++;
				stageTimer = 0;
				frameIndex = 0;
				animDone = 0;
				animType = 3;
				TipTexts.currentTip = 13;
				game.playScreen.startText(-123.0F, 189.0F, 200.0F,
						com.badlogic.gdx.utils.Align.left);
			}
			if (stageTimer == 1) {
				frameIndex = 0;
				animDone = 0;
				animType = 3;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				if (animDone == 0) {
					TipTexts.currentTip = 12;
					game.playScreen.startText(-138.0F, 199.0F, 200.0F,
							com.badlogic.gdx.utils.Align.left);
					stageChanged = true;
				}
				animDone = 1;
			}
			break;
		case 125:
			stageTimer++;
			if (stageTimer > 240) {
				stageTimer = 0;
				specialStage++;
				stageChanged = true;
				isSpecialRound = false;
			}
			continueButton.update();
			frameIndex++;
			if (frameIndex >= animCurve.length - 1) {
				frameIndex = animCurve.length - 1;
				animDone = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Per-level setup. It reads the level from LevelData, builds the map, path finder and roles,
	 * lays out the sprites and clears skill state. It does not reset TriggerLimits; restartLevel
	 * does. Row 0 columns 0 to 5 then start the hint script, for example column 4 at stage 100,
	 * and any other level ends it.
	 */
	public final void startLevel() {
		mode = 0;
		isEnding = false;
		chapter = LevelData.row;
		levelMap = new com.b.a.battle.LevelData(
				LevelData.row * 10 + LevelData.col);
		pathFinder = new PathMap(this);
		isLoaded = true;
		heroCount = PayProgress.getCoins();
		enemyCount = PayProgress.getTickets();
		// libGDX Array takes this as a starting capacity and grows past it.
		occupiedCells = new Array(heroCount + enemyCount);
		// One handler is shared by every role of the level.
		BoardEventHandler handler = new BoardEventHandler(
				this);
		int length = levelMap.spawns.length;
		roles = new Array(length);
		// Each spawn row supplies the three RoleSprite constructor values. The role's variant
		// picks its sprite set, so every variant must be a valid index into
		// PlayScreen's role animation sets.
		for (int i = 0; i < length; i++) {
			RoleSprite role = new RoleSprite(i, levelMap.spawns[i][0],
					levelMap.spawns[i][1], levelMap.spawns[i][2]);
			role.loadSprites(game.playScreen.iconGrid[role.variant]);
			role.setLevel(game);
			role.setListener(handler);
			role.loadSpeechBubbles();
			roles.add(role);
		}
		// effectTimer is finished so that it does nothing until it is restarted.
		effectProgress = -1.0F;
		effectTimer.finish();
		layoutSprites();
		resetState();
		slideSpeed = 0;
		returnToMenu = false;
		// the first levels of the first chapter run the tutorial
		if (LevelData.row == 0 && LevelData.col <= 5) {
			startSpecialSequence();
			if (LevelData.col == 1) {
				specialStage = 50;
				animType = 0;
			}
			if (LevelData.col == 4) {
				specialStage = 100;
				animType = 0;
			}
			if (LevelData.col == 2) {
				specialStage = 110;
				animType = 0;
			}
			if (LevelData.col == 3) {
				specialStage = 3;
				animType = 0;
			}
			if (LevelData.col == 5) {
				specialStage = 120;
				animType = 0;
			}
		} else {
			endSpecialRound();
		}
	}

	/**
	 * Per-frame entry. A running skill banner replaces all other work for the frame. Otherwise the
	 * order is idle chatter, then the current mode, then effectTimer and the tutorial script.
	 */
	public final void update(float delta) {
		// Counts how many of the two cards reached their stop in this frame's versus slide.
		int arrivedCount = 0;
		for (RoleSprite role : (Iterable<RoleSprite>) roles) {
			if (role.state != 3) {
				isEnding = false;
				break;
			}
			isEnding = true;
		}
		updateHighlight();
		if (isSkillAnimating) {
			// Phase 0 scales the banner up by 0.1 a frame and plays a voice when it is full. Phase
			// 1 holds 81 frames, phase 2 scales it down and plays the skill sound, and phase 3
			// enters mode 9 with the result wait armed.
			switch (skillPhase) {
			case 0:
				if (skillAlpha < 1.0F) {
					skillAlpha += 0.1F;
					if (skillAlpha >= 1.0F) {
						skillAlpha = 1.0F;
						skillPhase++;
						skillCounter = 0;
						AudioManager.getInstance().playEffect(SoundIds.exitGroups[1][1]);
					}
					skillEffects[sideIndex].setScale(skillAlpha);
					skillNameSprites[skillIndex].setScale(skillAlpha);
				}
				break;
			case 1:
				skillCounter++;
				if (skillCounter > 80) {
					skillPhase++;
					skillCounter = 0;
					slideSpeed = 0;
					skillAlpha = 1.0F;
				}
				break;
			case 2:
				if (skillAlpha > 0.0F) {
					skillAlpha -= 0.1F;
					if (skillAlpha <= 0.0F) {
						skillAlpha = 0.0F;
						skillPhase++;
						AudioManager.getInstance().playEffect(SoundIds.skillBase + soundOffset);
					}
					skillEffects[sideIndex].setScale(skillAlpha);
					skillNameSprites[skillIndex].setScale(skillAlpha);
				}
				break;
			case 3:
				isActionActive = true;
				isWaitingResult = true;
				effectFrames = 0;
				skillTimer = 0.0F;
				mode = 9;
				skillPhase++;
				idleTicks = 0;
				waitCounter = 0;
				isSkillAnimating = false;
				break;
			default:
				break;
			}
		} else {
			// A pending resist purchase blocks both the return request and the idle chatter.
			if (!isResisting) {
				if (returnToMenu) {
					pause();
					returnToMenu = false;
					return;
				}
				boolean idleAllowed;
				// Outside modes 0 and 1, or during the script, chatter is always allowed.
				// Otherwise waitCounter allows it only up to 1000. At 1200 a role not in state 2,
				// 3, 5 or 6 and not hidden plays effect 0. Any other pick sets the counter to 500,
				// so the next try comes 700 frames later.
				if (mode != 0 && mode != 1 || isSpecialRound) {
					idleAllowed = true;
				} else {
					waitCounter++;
					idleAllowed = waitCounter <= 1000;
					if (waitCounter > 1400) {
						waitCounter = 0;
					}
					if (waitCounter == 1200) {
						selectedRole = (RoleSprite) roles.get(GameUtils.randomRange(0, roles.size - 1));
						if (selectedRole.state != 5 && selectedRole.state != 6 && selectedRole.state != 2
								&& selectedRole.state != 3 && !selectedRole.hidden) {
							selectedRole.stopSpeaking();
							selectedRole.playEffect(0);
						} else {
							waitCounter = 500;
						}
					}
				}
				// If the random role is already speaking, idleTicks is not reset, so a new role is
				// drawn on the next frame.
				if (idleAllowed && (mode == 0 || mode == 1 || mode == 2)) {
					idleTicks++;
					if (idleTicks > idleTickLimit) {
						hoveredRole = (RoleSprite) roles.get(GameUtils.randomRange(0, roles.size - 1));
						if (!hoveredRole.isSpeaking()) {
							hoveredRole.speak();
							idleTickLimit = GameUtils.randomRange(800, 1500);
							idleTicks = 0;
						}
					}
				}
			}
			switch (mode) {
			case 0:
				updateScrolling(delta);
				if (isResisting) {
					waitTicks++;
					// After 181 frames of resisting, the purchase request for skillCosts[7] fires
					// once, because requestResistPurchase clears isResisting.
					if (waitTicks > 180) {
						requestResistPurchase(skillCosts[7]);
					}
				}
				// Timed results that land in mode 0. Unlike mode 9, they act on every role whose
				// variant equals skillType instead of on targetId. skillMode 1, 5 and 7 use
				// quanDuration with pause 1, and 2, 6 and 8 use quanFastDuration with pause 2.
				// skillMode 4 uses shanDuration and puts every role in state 5.
				if (isWaitingResult) {
					skillTimer += delta;
					switch (skillMode) {
					case 1:
						if (skillTimer > game.playScreen.quanDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.variant == skillType) {
									role.setState(6);
									role.setPause(1);
								}
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					case 2:
						if (skillTimer > game.playScreen.quanFastDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.variant == skillType) {
									role.setState(6);
									role.setPause(2);
								}
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					case 4:
						if (skillTimer > game.playScreen.shanDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								role.setState(5);
								role.setPause(1);
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					case 5:
						if (skillTimer > game.playScreen.quanDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.variant == skillType) {
									role.setState(6);
									role.setPause(1);
								}
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					case 6:
						if (skillTimer > game.playScreen.quanFastDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.variant == skillType) {
									role.setState(6);
									role.setPause(2);
								}
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					case 7:
						if (skillTimer > game.playScreen.quanDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.variant == skillType) {
									role.setState(6);
									role.setPause(1);
								}
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					case 8:
						if (skillTimer > game.playScreen.quanFastDuration) {
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.variant == skillType) {
									role.setState(6);
									role.setPause(2);
								}
							}
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
						}
						break;
					default:
						break;
					}
				}
				break;
			case 1:
				updateRoles(delta);
				break;
			case 6:
				updateGameStage(delta);
				break;
			case 8:
				// Every versus branch returns, so effectTimer and the tutorial script are skipped
				// while the versus sequence runs.
				if (isVersus) {
					switch (versusPhase) {
					case 0:
						versusCounter++;
						// The counter only reaches 1 here, so this phase passes on its second
						// frame.
						if (versusCounter > 1) {
							versusCounter = 0;
							versusPhase++;
						}
						return;
					case 1:
						// The enemy card slides right and the player portrait slides left, 20
						// pixels a frame each. The phase ends as soon as either one reaches its
						// stop, x = -50 - width or x = 50.
						if (game.playScreen.cardGrid[5][0].getX() < -50.0F - game.playScreen.cardGrid[5][0].getWidth()) {
							game.playScreen.cardGrid[5][0].translate(20.0F, 0.0F);
						} else {
							game.playScreen.cardGrid[5][0].setX(-50.0F - game.playScreen.cardGrid[5][0].getWidth());
							AudioManager.getInstance().playEffect(SoundIds.dkBase + 0);
							arrivedCount = 1;
						}
						if (game.playScreen.cardGrid[skillType][portraitFrame].getX() > 50.0F) {
							game.playScreen.cardGrid[skillType][portraitFrame].translate(-20.0F, 0.0F);
						} else {
							game.playScreen.cardGrid[skillType][portraitFrame].setX(50.0F);
							AudioManager.getInstance().playEffect(SoundIds.xfgBase + 2);
							arrivedCount++;
						}
						if (arrivedCount > 0) {
							versusPhase++;
						}
						return;
					case 2:
						versusCounter++;
						if (versusCounter > 10) {
							versusCounter = 0;
							versusPhase++;
							game.playScreen.reset();
						}
						return;
					case 3:
						// Waits until the play screen's own update returns true, then stops it.
						if (game.playScreen.update()) {
							game.playScreen.stop();
							versusPhase++;
						}
						return;
					case 4:
						// Both cards leave at 40 pixels a frame, and again one arrival is enough
						// to move on.
						if (game.playScreen.cardGrid[5][0].getX() > -400.0F - game.playScreen.cardGrid[5][0].getWidth()) {
							game.playScreen.cardGrid[5][0].translate(-40.0F, 0.0F);
						} else {
							game.playScreen.cardGrid[5][0].setX(-400.0F - game.playScreen.cardGrid[5][0].getWidth());
							arrivedCount = 1;
						}
						if (game.playScreen.cardGrid[skillType][portraitFrame].getX() < 400.0F) {
							game.playScreen.cardGrid[skillType][portraitFrame].translate(40.0F, 0.0F);
						} else {
							game.playScreen.cardGrid[skillType][portraitFrame].setX(400.0F);
							arrivedCount++;
						}
						if (arrivedCount > 0) {
							versusPhase++;
						}
						return;
					case 5:
						mode = 0;
						return;
					default:
						return;
					}
				}
				if (isEnemyAttack) {
					// The enemy sequence shares skillAlpha, skillCounter, slideSpeed and the
					// banners with the player sequence below, and both blocks run in the same
					// frame when both flags are set.
					switch (enemyPhase) {
					case 0:
						enemyPhaseCounter++;
						// enemyPhaseCounter is 1 after the increment, so phase 0 always passes on
						// its first frame.
						if (enemyPhaseCounter > 0) {
							enemyPhaseCounter = 0;
							slideSpeed = 0;
							enemyPhase++;
						}
						break;
					case 1: {
						slideSpeed += 10;
						if (game.playScreen.cardGrid[5][0].getX() < -50.0F - game.playScreen.cardGrid[5][0].getWidth()) {
							game.playScreen.cardGrid[5][0].translate(slideSpeed, 0.0F);
							break;
						}
						voiceFrames = 0;
						game.playScreen.cardGrid[5][0].setX(-50.0F - game.playScreen.cardGrid[5][0].getWidth());
						enemyPhase++;
						slideSpeed = 0;
						int voice = SoundIds.dkGroups[0][GameUtils.randomRange(0, 3)];
						// The wait length comes from slotCounts[5] at the chosen voice's offset
						// from dkBase.
						voiceFrames = SoundIds.slotCounts[5][voice - SoundIds.dkBase];
						break;
					}
					case 2:
						enemyPhaseCounter++;
						if (enemyPhaseCounter > voiceFrames) {
							enemyPhase = 21;
							skillCounter = 0;
							slideSpeed = 0;
							isSkillActive = true;
							skillAlpha = 0.0F;
						}
						break;
					case 3:
						slideSpeed += 10;
						if (game.playScreen.cardGrid[5][0].getX() > -400.0F - game.playScreen.cardGrid[5][0].getWidth()) {
							game.playScreen.cardGrid[5][0].translate(-slideSpeed, 0.0F);
						} else {
							game.playScreen.cardGrid[5][0].setX(-400.0F - game.playScreen.cardGrid[5][0].getWidth());
							slideSpeed = 0;
						}
						// The banner scales down by 0.1 a frame. The phase ends when the player
						// portrait is past x 400 and the banner is gone.
						if (skillAlpha > 0.0F) {
							skillAlpha -= 0.1F;
							if (skillAlpha <= 0.0F) {
								skillAlpha = 0.0F;
							}
							skillEffects[sideIndex].setScale(skillAlpha);
							skillNameSprites[skillIndex].setScale(skillAlpha);
						}
						if (game.playScreen.cardGrid[skillType][portraitFrame].getX() >= 400.0F && skillAlpha <= 0.0F) {
							enemyPhase++;
							isSkillActive = false;
						}
						break;
					case 4:
						// The target role is hidden when the attack ends. In script stage 9 this
						// moves the script to 10.
						idleTicks = 0;
						waitCounter = 0;
						enemyAttackDone = true;
						isEnemyAttack = false;
						mode = 0;
						for (RoleSprite role : (Iterable<RoleSprite>) roles) {
							if (role.id == targetId) {
								role.hidden = true;
								if (isSpecialRound && specialStage == 9) {
									specialStage++;
									stageChanged = false;
								}
							}
						}
						break;
					case 21:
						if (skillAlpha < 1.0F) {
							skillAlpha += 0.1F;
							if (skillAlpha >= 1.0F) {
								skillAlpha = 1.0F;
								enemyPhase = 22;
								skillCounter = 0;
								// triggerEnemyAttack sets skillIndex 5, so this plays voiceIds[5].
								AudioManager.getInstance().playEffect(voiceIds[skillIndex]);
							}
							skillEffects[sideIndex].setScale(skillAlpha);
							skillNameSprites[skillIndex].setScale(skillAlpha);
						}
						break;
					case 22:
						skillCounter++;
						// Holds the enemy banner for 101 frames before the slide-out phase.
						if (skillCounter > 100) {
							enemyPhase = 3;
							skillCounter = 0;
							slideSpeed = 0;
						}
						break;
					default:
						break;
					}
				}
				if (isActionActive) {
					switch (skillPhase) {
					case 0:
						skillCounter++;
						if (skillCounter > 1) {
							skillCounter = 0;
							skillPhase++;
						}
						break;
					case 1:
						slideSpeed += 10;
						// The portrait starts at 400 and moves left at 10, 20, 30 and so on. It
						// passes 50 on the eighth frame, landing at 40, and is set to 50 on the
						// ninth. voiceFrames is then chosen from the skillMode's voice group, with
						// 100 as the default.
						if (game.playScreen.cardGrid[skillType][portraitFrame].getX() > 50.0F) {
							game.playScreen.cardGrid[skillType][portraitFrame].translate(-slideSpeed, 0.0F);
							break;
						}
						game.playScreen.cardGrid[skillType][portraitFrame].setX(50.0F);
						skillPhase++;
						slideSpeed = 0;
						voiceFrames = 100;
						switch (game.battleScene.skillMode) {
						case 1: {
							int voice = isOffer ? SoundIds.storyGroups[0][GameUtils.randomRange(0, 1)]
									: SoundIds.storyGroups[1][GameUtils.randomRange(0, 2)];
							voiceFrames = SoundIds.slotCounts[0][voice - SoundIds.xfgBase];
							break;
						}
						case 2: {
							GameUtils.randomRange(0, 2);
							int voice = SoundIds.storyGroups[0][GameUtils.randomRange(0, 1)];
							voiceFrames = SoundIds.slotCounts[0][voice - SoundIds.xfgBase];
							break;
						}
						case 4: {
							int voice = SoundIds.fjBase + GameUtils.randomRange(0, 3);
							voiceFrames = SoundIds.slotCounts[3][voice - SoundIds.fjBase];
							break;
						}
						case 5: {
							int voice = isOffer ? SoundIds.skillGroups[0][GameUtils.randomRange(0, 1)]
									: SoundIds.skillGroups[1][GameUtils.randomRange(0, 1)];
							voiceFrames = SoundIds.slotCounts[1][voice - SoundIds.mmBase];
							break;
						}
						case 6: {
							int voice = !isOffer ? SoundIds.skillGroups[1][GameUtils.randomRange(0, 1)]
									: SoundIds.skillGroups[0][GameUtils.randomRange(0, 1)];
							voiceFrames = SoundIds.slotCounts[1][voice - SoundIds.mmBase];
							break;
						}
						case 7: {
							int voice = isOffer ? SoundIds.cgGroups[0][GameUtils.randomRange(0, 1)]
									: SoundIds.cgGroups[1][GameUtils.randomRange(0, 3)];
							voiceFrames = SoundIds.slotCounts[2][voice - SoundIds.cgBase];
							break;
						}
						case 8: {
							int voice = !isOffer ? SoundIds.cgGroups[1][GameUtils.randomRange(0, 3)]
									: SoundIds.cgGroups[0][GameUtils.randomRange(0, 1)];
							voiceFrames = SoundIds.slotCounts[2][voice - SoundIds.cgBase];
							break;
						}
						case 9: {
							int voice = SoundIds.exitGroups[0][GameUtils.randomRange(0, 2)];
							voiceFrames = SoundIds.slotCounts[4][voice - SoundIds.xlgBase];
							break;
						}
						default:
							break;
						}
						break;
					case 2:
						skillCounter++;
						// Waits voiceFrames frames, then switches to phase 21 to bring in the
						// banner.
						if (skillCounter > voiceFrames) {
							skillPhase = 21;
							skillCounter = 0;
							slideSpeed = 0;
							isSkillActive = true;
							skillAlpha = 0.0F;
						}
						break;
					case 3:
						slideSpeed += 10;
						if (game.playScreen.cardGrid[skillType][portraitFrame].getX() < 400.0F) {
							game.playScreen.cardGrid[skillType][portraitFrame].translate(slideSpeed, 0.0F);
						} else {
							game.playScreen.cardGrid[skillType][portraitFrame].setX(400.0F);
						}
						// Side 0 slides the banner out to the left with its name at x + 30. Side 1
						// scales it down. The phase ends once the portrait is at 400 and the
						// banner is fully out.
						if (sideIndex == 0) {
							if (skillEffects[sideIndex].getX() > -400.0F - skillEffects[sideIndex].getWidth()) {
								skillEffects[sideIndex].translate(-slideSpeed, 0.0F);
							} else {
								skillEffects[sideIndex].setX(-400.0F - skillEffects[sideIndex].getWidth());
							}
							skillNameSprites[skillIndex].setPosition(skillEffects[sideIndex].getX() + 30.0F, 100.0F);
						} else if (skillAlpha > 0.0F) {
							skillAlpha -= 0.1F;
							if (skillAlpha <= 0.0F) {
								skillAlpha = 0.0F;
							}
							skillEffects[sideIndex].setScale(skillAlpha);
							skillNameSprites[skillIndex].setScale(skillAlpha);
						}
						if (game.playScreen.cardGrid[skillType][portraitFrame].getX() >= 400.0F) {
							if (sideIndex == 0) {
								if (skillEffects[sideIndex].getX() <= -400.0F - skillEffects[sideIndex].getWidth()) {
									skillPhase++;
									isSkillActive = false;
								}
								break;
							}
							if (skillAlpha <= 0.0F) {
								skillPhase++;
								isSkillActive = false;
							}
						}
						break;
					case 4:
						// pay for the skill, or ask for a purchase
						switch (game.battleScene.skillMode) {
						case 1:
							if (isOffer) {
								AudioManager.getInstance().playEffect(SoundIds.storyGroups[2][0]);
								requestSkillPurchase(skillCosts[0]);
								break;
							}
							if (PayProgress.getEnergy() >= skillCosts[0]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[0]);
								break;
							}
							goToMenu();
							break;
						case 2:
							if (isOffer) {
								AudioManager.getInstance().playEffect(SoundIds.storyGroups[2][0]);
								requestSkillPurchase(skillCosts[1]);
								break;
							}
							if (PayProgress.getEnergy() >= skillCosts[1]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[1]);
								break;
							}
							goToMenu();
							break;
						case 4:
							if (PayProgress.getEnergy() >= skillCosts[6]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[6]);
								break;
							}
							goToMenu();
							break;
						case 5:
							if (isOffer) {
								AudioManager.getInstance().playEffect(SoundIds.skillGroups[2][0]);
								requestSkillPurchase(skillCosts[2]);
								break;
							}
							if (PayProgress.getEnergy() >= skillCosts[2]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[2]);
								break;
							}
							goToMenu();
							break;
						case 6:
							if (isOffer) {
								AudioManager.getInstance().playEffect(SoundIds.skillGroups[2][0]);
								requestSkillPurchase(skillCosts[3]);
								break;
							}
							if (PayProgress.getEnergy() >= skillCosts[3]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[3]);
								break;
							}
							goToMenu();
							break;
						case 7:
							if (isOffer) {
								AudioManager.getInstance().playEffect(SoundIds.cgGroups[2][0]);
								requestSkillPurchase(skillCosts[4]);
								break;
							}
							if (PayProgress.getEnergy() >= skillCosts[4]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[4]);
								break;
							}
							goToMenu();
							break;
						case 8:
							if (isOffer) {
								AudioManager.getInstance().playEffect(SoundIds.cgGroups[2][0]);
								requestSkillPurchase(skillCosts[5]);
								break;
							}
							if (PayProgress.getEnergy() >= skillCosts[5]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[5]);
								break;
							}
							goToMenu();
							break;
						case 9:
							if (PayProgress.getEnergy() >= skillCosts[7]) {
								skillPhase++;
								PayProgress.consumeEnergy(skillCosts[7]);
								break;
							}
							goToMenu();
							break;
						default:
							break;
						}
						break;
					case 5:
						// Sets up the effect and hands over to mode 9, except skillMode 0, which
						// returns to mode 0 with the result wait armed. Modes 2, 6 and 8 also
						// reset the grow-and-fade effect fields.
						switch (game.battleScene.skillMode) {
						case 0:
							isWaitingResult = true;
							mode = 0;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + soundOffset);
							skillPhase++;
							break;
						case 1:
							isWaitingResult = true;
							effectFrames = 0;
							skillTimer = 0.0F;
							mode = 9;
							skillPhase++;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + 0);
							break;
						case 2:
							effectPhase = 0;
							effectLoops = 0;
							effectAlpha = 0.9F;
							effectScale = 0.0F;
							isWaitingResult = true;
							effectFrames = 0;
							quakeCounter = 0;
							quakeFrame = 0;
							skillTimer = 0.0F;
							mode = 9;
							skillPhase++;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + 1);
							break;
						case 4:
							isWaitingResult = true;
							effectFrames = 0;
							quakeCounter = 0;
							quakeFrame = 0;
							mode = 9;
							skillPhase++;
							break;
						case 5:
							isWaitingResult = true;
							effectFrames = 0;
							skillTimer = 0.0F;
							mode = 9;
							skillPhase++;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + 2);
							break;
						case 6:
							effectPhase = 0;
							effectLoops = 0;
							effectAlpha = 0.9F;
							effectScale = 0.0F;
							isWaitingResult = true;
							effectFrames = 0;
							quakeCounter = 0;
							quakeFrame = 0;
							skillTimer = 0.0F;
							mode = 9;
							skillPhase++;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + 3);
							break;
						case 7:
							isWaitingResult = true;
							effectFrames = 0;
							skillTimer = 0.0F;
							mode = 9;
							skillPhase++;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + 4);
							break;
						case 8:
							effectPhase = 0;
							effectLoops = 0;
							effectAlpha = 0.9F;
							effectScale = 0.0F;
							isWaitingResult = true;
							effectFrames = 0;
							quakeCounter = 0;
							quakeFrame = 0;
							skillTimer = 0.0F;
							mode = 9;
							skillPhase++;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + 5);
							break;
						case 9:
							isWaitingResult = true;
							effectFrames = 0;
							skillTimer = 0.0F;
							mode = 9;
							AudioManager.getInstance().playEffect(SoundIds.skillBase + soundOffset);
							skillPhase++;
							break;
						default:
							break;
						}
						idleTicks = 0;
						waitCounter = 0;
						break;
					case 21:
						// Side 0 slides the effect in at the speeding slideSpeed until its x
						// reaches -400, then plays the banner voice. Side 1 scales it in by 0.1 a
						// frame.
						if (sideIndex == 0) {
							slideSpeed += 10;
							if (skillEffects[sideIndex].getX() < -400.0F) {
								skillEffects[sideIndex].translate(slideSpeed, 0.0F);
							} else {
								skillEffects[sideIndex].setX(-400.0F);
								skillPhase = 22;
								skillCounter = 0;
								AudioManager.getInstance().playEffect(voiceIds[skillIndex]);
							}
							skillNameSprites[skillIndex].setPosition(skillEffects[sideIndex].getX() + 30.0F, 100.0F);
							break;
						}
						if (skillAlpha < 1.0F) {
							skillAlpha += 0.1F;
							if (skillAlpha >= 1.0F) {
								skillAlpha = 1.0F;
								skillPhase = 22;
								skillCounter = 0;
								AudioManager.getInstance().playEffect(voiceIds[skillIndex]);
							}
							skillEffects[sideIndex].setScale(skillAlpha);
							skillNameSprites[skillIndex].setScale(skillAlpha);
						}
						break;
					case 22:
						skillCounter++;
						// Holds the banner for 81 frames, then goes to slide-out phase 3.
						if (skillCounter > 80) {
							skillPhase = 3;
							skillCounter = 0;
							slideSpeed = 0;
						}
						break;
					default:
						break;
					}
				}
				break;
			case 9:
				// Each skillMode resolves on the role whose id is targetId. Visible roles get a
				// state and a pause. Hidden roles get a hit sound, a highlight at their cell and
				// sometimes a voice. skillMode 4 instead affects every role, and skillMode 9
				// decides whether a hidden role reappears.
				effectFrames++;
				switch (game.battleScene.skillMode) {
				case 0:
					isWaitingResult = true;
					mode = 0;
					AudioManager.getInstance().playEffect(SoundIds.skillBase + soundOffset);
					skillPhase++;
					break;
				case 1:
					skillTimer += delta;
					if (skillTimer > game.playScreen.quanDuration) {
						for (RoleSprite role : (Iterable<RoleSprite>) roles) {
							if (role.id == targetId) {
								if (!role.hidden) {
									role.setState(6);
									role.setPause(1);
									continue;
								}
								if (GameUtils.randomRange(0, 100) < 50) {
									AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
								}
								AudioManager.getInstance().playEffect(SoundIds.hitSound);
								showHighlight(role.cellCol, role.cellRow, 1);
							}
						}
						isWaitingResult = false;
						isActionActive = false;
						skillTimer = 0.0F;
						effectFrames = 0;
						mode = 0;
						// A skillMode 1 result in script stage 7 moves the script to 8.
						if (isSpecialRound && specialStage == 7) {
							specialStage++;
						}
					}
					break;
				case 2:
					// Four loops of quanFastDuration, then the scale grows by 0.12 a frame to 2.0
					// with a one-second vibration. Alpha then falls from 0.9 by 0.02 a frame,
					// about 45 frames, before the result applies with pause 2.
					if (effectPhase == 0) {
						skillTimer += delta;
						if (skillTimer > game.playScreen.quanFastDuration) {
							effectLoops++;
							skillTimer = 0.0F;
							if (effectLoops > 3) {
								effectPhase++;
							}
						}
					}
					if (effectPhase == 1) {
						effectScale += 0.12F;
						if (effectScale >= 2.0F) {
							effectPhase++;
							Gdx.input.vibrate(1000);
						}
					}
					if (effectPhase == 2) {
						effectAlpha = (float) (effectAlpha - 0.02);
						if (effectAlpha <= 0.0F) {
							effectAlpha = 0.0F;
							effectFrames = 0;
							mode = 0;
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.id == targetId) {
									if (!role.hidden) {
										role.setState(6);
										role.setPause(2);
										continue;
									}
									if (GameUtils.randomRange(0, 100) < 50) {
										AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
									}
									AudioManager.getInstance().playEffect(SoundIds.hitSound);
									showHighlight(role.cellCol, role.cellRow, 1);
								}
							}
						}
					}
					break;
				case 4:
					// The counter wraps every 17 frames, at effectFrames 17, 34 and so on. Each
					// wrap plays the quake sound, restarts the shake and moves the three shan
					// sprites to a random cell in columns 2 to 11 and rows 3 to 9, using x = col *
					// 48 - 376 and y = 216 - row * 48. Column 2, row 3 gives (-280, 72). The first
					// wrap past 150 frames, at frame 153, ends the effect.
					stepShake();
					if (quakeCursor == null) {
						quakeCursor = new com.badlogic.gdx.c.QuakeCursor(game.playScreen.shanAnim);
						int column = GameUtils.randomRange(0, 14);
						int row = GameUtils.randomRange(0, 10);
						quakeCursor.setPosition(column * 48 - 400 + 24, 240 - row * 48 - 24);
					}
					if (quakeCounter > 12) {
						quakeFrame = 4;
					} else if (quakeCounter > 8) {
						quakeFrame = 2;
					} else if (quakeCounter > 4) {
						quakeFrame = 1;
					} else {
						quakeFrame = 0;
					}
					quakeCounter++;
					if (quakeCounter > 16) {
						quakeCounter = 0;
						AudioManager.getInstance().playEffect(SoundIds.quakeSound);
						resetShake();
						int column = GameUtils.randomRange(2, 11);
						int row = GameUtils.randomRange(3, 9);
						game.playScreen.shanSprites[0].setPosition(column * 48 - 400 + 24, 240 - row * 48 - 24);
						game.playScreen.shanSprites[1].setPosition(column * 48 - 400 + 24, 240 - row * 48 - 24);
						game.playScreen.shanSprites[2].setPosition(column * 48 - 400 + 24, 240 - row * 48 - 24);
						if (effectFrames > 150) {
							clearShake();
							effectFrames = 0;
							mode = 0;
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
							boolean voicePlayed = false;
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (!role.hidden) {
									role.setState(5);
									role.setPause(1);
									continue;
								}
								// Of all hidden roles hit by the quake, at most one plays the
								// extra voice.
								if (!voicePlayed && GameUtils.randomRange(0, 100) < 50) {
									AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
									voicePlayed = true;
								}
								AudioManager.getInstance().playEffect(SoundIds.hitSound);
								showHighlight(role.cellCol, role.cellRow, 1);
							}
							// The quake ending in script stage 16 moves the script to 17.
							if (isSpecialRound && specialStage == 16) {
								specialStage++;
								stageChanged = false;
								stageTimer = 0;
							}
						}
					}
					break;
				case 5:
					skillTimer += delta;
					if (skillTimer > game.playScreen.bazDuration) {
						for (RoleSprite role : (Iterable<RoleSprite>) roles) {
							if (role.id == targetId) {
								if (!role.hidden) {
									role.setState(6);
									role.setPause(1);
									continue;
								}
								if (GameUtils.randomRange(0, 100) < 50) {
									AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
								}
								AudioManager.getInstance().playEffect(SoundIds.hitSound);
								showHighlight(role.cellCol, role.cellRow, 1);
							}
						}
						isWaitingResult = false;
						isActionActive = false;
						skillTimer = 0.0F;
						effectFrames = 0;
						mode = 0;
					}
					break;
				case 6:
					// Four loops of the fast duration, then the scale grows by 0.05 to 1.0 in
					// about 20 frames. Four wobble passes take 160 frames, and alpha then fades
					// from 0.8 by 0.05, about 16 frames, before the result applies with pause 2.
					if (effectPhase == 0) {
						skillTimer += delta;
						if (skillTimer > game.playScreen.bazFastDuration) {
							effectLoops++;
							skillTimer = 0.0F;
							if (effectLoops > 3) {
								effectPhase++;
							}
						}
					}
					if (effectPhase == 1) {
						effectScale += 0.05F;
						if (effectScale >= 1.0F) {
							effectPhase++;
							effectLoops = 0;
							wobbleIndex = 0;
						}
					}
					if (effectPhase == 2) {
						wobbleIndex++;
						if (wobbleIndex >= wobbleCurve.length) {
							wobbleIndex = 0;
							effectLoops++;
						}
						if (effectLoops >= 4) {
							effectPhase++;
							effectScale = 1.05F;
							effectAlpha = 0.8F;
						}
					}
					if (effectPhase == 3) {
						effectAlpha = (float) (effectAlpha - 0.05);
						effectScale -= 0.1F;
						if (effectAlpha <= 0.0F) {
							effectAlpha = 0.0F;
							effectFrames = 0;
							mode = 0;
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.id == targetId) {
									if (!role.hidden) {
										role.setState(6);
										role.setPause(2);
										continue;
									}
									if (GameUtils.randomRange(0, 100) < 50) {
										AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
									}
									AudioManager.getInstance().playEffect(SoundIds.hitSound);
									showHighlight(role.cellCol, role.cellRow, 1);
								}
							}
						}
					}
					break;
				case 7:
					skillTimer += delta;
					if (skillTimer > game.playScreen.gunDuration) {
						for (RoleSprite role : (Iterable<RoleSprite>) roles) {
							if (role.id == targetId) {
								if (!role.hidden) {
									role.setState(6);
									role.setPause(1);
									continue;
								}
								if (GameUtils.randomRange(0, 100) < 50) {
									AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
								}
								AudioManager.getInstance().playEffect(SoundIds.hitSound);
								showHighlight(role.cellCol, role.cellRow, 1);
							}
						}
						isWaitingResult = false;
						isActionActive = false;
						skillTimer = 0.0F;
						effectFrames = 0;
						mode = 0;
					}
					break;
				case 8:
					if (effectPhase == 0) {
						skillTimer += delta;
						if (skillTimer > game.playScreen.gunFastDuration) {
							effectLoops++;
							skillTimer = 0.0F;
							if (effectLoops > 3) {
								effectPhase++;
							}
						}
					}
					if (effectPhase == 1) {
						effectScale += 0.05F;
						if (effectScale >= 1.0F) {
							effectPhase++;
							effectLoops = 0;
							wobbleIndex = 0;
						}
					}
					if (effectPhase == 2) {
						wobbleIndex++;
						if (wobbleIndex >= wobbleCurve.length) {
							wobbleIndex = 0;
							effectLoops++;
						}
						if (effectLoops >= 4) {
							effectPhase++;
							effectScale = 1.05F;
							effectAlpha = 0.8F;
						}
					}
					if (effectPhase == 3) {
						effectAlpha = (float) (effectAlpha - 0.05);
						effectScale -= 0.1F;
						if (effectAlpha <= 0.0F) {
							effectAlpha = 0.0F;
							effectFrames = 0;
							mode = 0;
							isWaitingResult = false;
							isActionActive = false;
							skillTimer = 0.0F;
							for (RoleSprite role : (Iterable<RoleSprite>) roles) {
								if (role.id == targetId) {
									if (!role.hidden) {
										role.setState(6);
										role.setPause(2);
										continue;
									}
									if (GameUtils.randomRange(0, 100) < 50) {
										AudioManager.getInstance().playEffect(SoundIds.dkGroups[2][GameUtils.randomRange(0, 1)]);
									}
									AudioManager.getInstance().playEffect(SoundIds.hitSound);
									showHighlight(role.cellCol, role.cellRow, 1);
								}
							}
						}
					}
					break;
				case 9:
					skillTimer += delta;
					if (skillTimer > game.playScreen.yanshenDuration) {
						for (RoleSprite role : (Iterable<RoleSprite>) roles) {
							if (role.id == targetId) {
								// A hidden target always reappears while pendingBonus is above 0
								// or in script stage 13, which jumps the script to 17. Otherwise
								// it reappears on a roll below 50. On a failed roll pendingBonus
								// rises and the resist countdown starts, so the next try of type 4
								// is certain.
								if (role.hidden) {
									if (pendingBonus > 0) {
										role.hidden = false;
										pendingBonus = 0;
										AudioManager.getInstance().playEffect(SoundIds.dkGroups[6][0]);
										isWaitingResult = false;
										isActionActive = false;
										skillTimer = 0.0F;
										effectFrames = 0;
										mode = 0;
										continue;
									}
									if (isSpecialRound && specialStage == 13) {
										specialStage = 17;
										stageTimer = 0;
										stageChanged = false;
										role.hidden = false;
										pendingBonus = 0;
										AudioManager.getInstance().playEffect(SoundIds.dkGroups[6][0]);
										isWaitingResult = false;
										isActionActive = false;
										skillTimer = 0.0F;
										effectFrames = 0;
										mode = 0;
										AudioManager.getInstance().playEffect(SoundIds.runPo);
										continue;
									}
									if (GameUtils.randomRange(0, 100) < 50) {
										role.hidden = false;
										pendingBonus = 0;
										AudioManager.getInstance().playEffect(SoundIds.dkGroups[6][0]);
										isWaitingResult = false;
										isActionActive = false;
										skillTimer = 0.0F;
										effectFrames = 0;
										mode = 0;
										AudioManager.getInstance().playEffect(SoundIds.runPo);
										continue;
									}
									pendingBonus++;
									AudioManager.getInstance().playEffect(SoundIds.dkGroups[5][GameUtils.randomRange(0, 2)]);
									isResisting = true;
									waitTicks = 0;
									isWaitingResult = false;
									isActionActive = false;
									skillTimer = 0.0F;
									effectFrames = 0;
									mode = 0;
									AudioManager.getInstance().playEffect(SoundIds.runNoPo);
									continue;
								}
								// A visible target only gets the hit sound and a level-0
								// highlight, which holds about 16 frames.
								isWaitingResult = false;
								isActionActive = false;
								skillTimer = 0.0F;
								effectFrames = 0;
								mode = 0;
								AudioManager.getInstance().playEffect(SoundIds.hitSound);
								showHighlight(role.cellCol, role.cellRow, 0);
							}
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			// Runs after the mode work on every frame that does not return early, so the script
			// keeps moving in modes 3 and 4.
			effectTimer.act(delta);
			updateStageAnimation();
		}
	}

	/**
	 * Restarts the fade from zero even if a highlight is already showing, so the newer position
	 * replaces the older one.
	 */
	public final void showHighlight(float x, float y, int level) {
		isHighlighting = true;
		highlightState = 0;
		highlightTimer = 0;
		highlightAlpha = 0.0F;
		this.highlightX = x;
		this.highlightY = y;
		this.highlightLevel = level;
	}

	/**
	 * Starts a player skill in mode 8. type picks the portrait row and the mode pair. x and y
	 * go to the play screen's cursorCol and cursorRow, and target is the id of the role the
	 * result applies to. offer marks a purchase offer instead of a paid cast.
	 */
	public final void castSkill(int type, int x, int y, int target, boolean offer) {
		if (offer) {
			// offers are limited per level, spaced in time and random
			if (TriggerLimits.offerCount >= TriggerLimits.offerLimits[LevelData.row][LevelData.col]
					|| System.currentTimeMillis() - TriggerLimits.lastOfferTime <= 3000L
					|| GameUtils.randomRange(0, 100) < TriggerLimits.offerChances[LevelData.row][LevelData.col][TriggerLimits.offerCount]) {
				return;
			}
			TriggerLimits.offerCount++;
			TriggerLimits.lastOfferTime = System.currentTimeMillis();
		}
		this.isOffer = offer;
		idleTicks = 0;
		waitCounter = 0;
		switch (type) {
		case 0:
			// During the script, each type credits exactly the energy its chosen skillMode is
			// later charged in phase 4. Type 0 credits 5 for skillCosts[0], so the charge always
			// succeeds.
			if (isSpecialRound) {
				skillMode = 1;
				soundOffset = 0;
				skillIndex = 0;
				sideIndex = 0;
				stageChanged = false;
				PayProgress.addEnergy(5);
				break;
			}
			// With energy from 5 up to 6, only the cheap form is affordable, so skillMode 1 is
			// forced. At other energy levels a roll below 30 picks the dearer skillMode 2.
			if (PayProgress.getEnergy() >= skillCosts[0] && PayProgress.getEnergy() < skillCosts[1]) {
				skillMode = 1;
				soundOffset = 0;
				skillIndex = 0;
				sideIndex = 0;
				break;
			}
			if (GameUtils.randomRange(0, 100) < 30) {
				skillMode = 2;
				soundOffset = 1;
				skillIndex = 1;
				sideIndex = 1;
				break;
			}
			skillMode = 1;
			soundOffset = 0;
			skillIndex = 0;
			sideIndex = 0;
			break;
		case 1:
			if (isSpecialRound) {
				if (GameUtils.randomRange(0, 100) < 30) {
					skillMode = 6;
					soundOffset = 3;
					skillIndex = 7;
					sideIndex = 1;
					PayProgress.addEnergy(7);
					break;
				}
				skillMode = 5;
				soundOffset = 2;
				skillIndex = 6;
				sideIndex = 0;
				PayProgress.addEnergy(5);
				break;
			}
			if (PayProgress.getEnergy() >= skillCosts[2] && PayProgress.getEnergy() < skillCosts[3]) {
				skillMode = 5;
				soundOffset = 2;
				skillIndex = 6;
				sideIndex = 0;
				break;
			}
			if (GameUtils.randomRange(0, 100) < 30) {
				skillMode = 6;
				soundOffset = 3;
				skillIndex = 7;
				sideIndex = 1;
				break;
			}
			skillMode = 5;
			soundOffset = 2;
			skillIndex = 6;
			sideIndex = 0;
			break;
		case 2:
			if (isSpecialRound) {
				if (GameUtils.randomRange(0, 100) < 100) {
					skillMode = 8;
					soundOffset = 5;
					skillIndex = 9;
					sideIndex = 1;
					PayProgress.addEnergy(7);
					break;
				}
				skillMode = 7;
				soundOffset = 4;
				skillIndex = 8;
				sideIndex = 0;
				PayProgress.addEnergy(5);
				break;
			}
			if (PayProgress.getEnergy() >= skillCosts[4] && PayProgress.getEnergy() < skillCosts[5]) {
				skillMode = 7;
				soundOffset = 4;
				skillIndex = 8;
				sideIndex = 0;
				break;
			}
			if (GameUtils.randomRange(0, 100) < 100) {
				skillMode = 8;
				soundOffset = 5;
				skillIndex = 9;
				sideIndex = 1;
				break;
			}
			skillMode = 7;
			soundOffset = 4;
			skillIndex = 8;
			sideIndex = 0;
			break;
		case 3:
			if (isSpecialRound) {
				PayProgress.addEnergy(10);
				// Using this type in script stage 113 ends the script at once.
				if (specialStage == 113) {
					endSpecialRound();
				}
			}
			skillMode = 4;
			soundOffset = SoundIds.quakeSound - SoundIds.skillBase;
			skillIndex = 2;
			sideIndex = 1;
			break;
		case 4:
			if (isSpecialRound) {
				PayProgress.addEnergy(8);
				// Using this type in script stage 12 moves the script to 13, where the skillMode 9
				// result jumps it to 17.
				if (specialStage == 12) {
					specialStage++;
				}
			}
			skillMode = 9;
			soundOffset = SoundIds.quakeSound - SoundIds.skillBase;
			// After a failed skillMode 9 result, the second banner and the scaled side are used.
			if (pendingBonus > 0) {
				skillIndex = 4;
				sideIndex = 1;
				break;
			}
			skillIndex = 3;
			sideIndex = 0;
			break;
		default:
			break;
		}
		// Common start of the player sequence. The portrait is parked at (400, -240) for the phase
		// 1 slide, and mode 8 takes over from the next frame.
		this.targetId = target;
		isActionActive = true;
		isWaitingResult = false;
		skillPhase = 0;
		this.skillType = type;
		isSkillActive = false;
		portraitFrame = 1;
		skillCounter = 0;
		game.playScreen.cursorCol = x;
		game.playScreen.cursorRow = y;
		game.battleScene.mode = 8;
		game.playScreen.cardGrid[this.skillType][portraitFrame].setPosition(400.0F, -240.0F);
	}

	/**
	 * Starts an attack only if the per-level count is below its limit, more than 2000 ms have
	 * passed since the last attack, and a roll of 0..100 is at or below the listed chance. A
	 * chance of 40 accepts rolls 0 to 40. The target is made visible here, and phase 4 hides it
	 * again.
	 */
	public final void triggerEnemyAttack(RoleSprite role) {
		if (TriggerLimits.attackCount < TriggerLimits.attackLimits[LevelData.row][LevelData.col]
				&& System.currentTimeMillis() - TriggerLimits.lastAttackTime > 2000L
				&& GameUtils.randomRange(0, 100) <= TriggerLimits.attackChances[LevelData.row][LevelData.col][TriggerLimits.attackCount]) {
			TriggerLimits.attackCount++;
			TriggerLimits.lastAttackTime = System.currentTimeMillis();
			isEnemyAttack = true;
			enemyAttackDone = false;
			enemyPhase = 0;
			enemyPhaseCounter = 0;
			game.playScreen.cardGrid[5][0].setPosition(-400.0F - game.playScreen.cardGrid[5][0].sprite.getWidth(), -240.0F);
			role.elapsed = 0.0F;
			role.hidden = false;
			role.bonus = 0;
			lastRoleType = role.variant;
			game.battleScene.mode = 8;
			targetId = role.id;
			idleTicks = 0;
			waitCounter = 0;
			skillIndex = 5;
			sideIndex = 1;
		}
	}

	/**
	 * Mode 3 has no case in update, so board work stops while the game is in state 3.
	 */
	public final void pause() {
		mode = 3;
		game.setState(3);
	}

	/**
	 * startLevel already lays out the sprites, clears skill state and starts the script. The
	 * repeat here uses animType 2 instead of 0 and starts in mode 6 so flashFade plays. It also
	 * clears the score and resets the TriggerLimits counts and times, which startLevel leaves
	 * untouched.
	 */
	public final void restartLevel() {
		isEnding = false;
		flashFade.restart();
		startLevel();
		// Mode 6 runs flashFade, which was reset just above.
		mode = 6;
		LevelData.currentScore = 0;
		System.gc();
		layoutSprites();
		resetState();
		if (LevelData.row == 0 && LevelData.col <= 5) {
			startSpecialSequence();
			if (LevelData.col == 1) {
				specialStage = 50;
				animType = 2;
			}
			if (LevelData.col == 4) {
				specialStage = 100;
				animType = 2;
			}
			if (LevelData.col == 2) {
				specialStage = 110;
				animType = 2;
			}
			if (LevelData.col == 3) {
				specialStage = 3;
				animType = 2;
			}
			if (LevelData.col == 5) {
				specialStage = 120;
				animType = 2;
			}
		} else {
			endSpecialRound();
		}
		TriggerLimits.attackCount = 0;
		TriggerLimits.offerCount = 0;
		TriggerLimits.lastAttackTime = 0L;
		TriggerLimits.lastOfferTime = 0L;
	}

	// "Next level" on the win screen: the caller has moved LevelData.cursor to the next level.
	public final void loadLevel() {
		// The cursor's x is the chapter row and its y is the level column.
		LevelData.row = (int) LevelData.cursor.x;
		LevelData.col = (int) LevelData.cursor.y;
		LevelData.currentScore = 0;
		game.switchScreen(game);
	}

	/**
	 * Clears level progress and the score as the scene is left.
	 */
	public final void exitLevel() {
		LevelData.resetProgress();
		game.leaveBattle();
		LevelData.currentScore = 0;
	}

	/**
	 * Stops the pending player skill without touching mode, skillMode or the banners, so the
	 * caller must return the scene to a mode that does not wait on them.
	 */
	public final void cancelSkill() {
		isActionActive = false;
		isWaitingResult = false;
		skillTimer = 0.0F;
		skillPhase = 0;
		soundOffset = 0;
		targetId = 0;
	}

	/**
	 * -1 marks each sequence as idle. Flags go false, so update runs no player, enemy or versus
	 * phase until castSkill or triggerEnemyAttack starts one.
	 */
	public final void resetState() {
		isActionActive = false;
		isWaitingResult = false;
		skillType = -1;
		portraitFrame = -1;
		skillMode = -1;
		skillTimer = 0.0F;
		skillPhase = -1;
		skillCounter = -1;
		soundOffset = -1;
		isEnemyAttack = false;
		enemyAttackDone = false;
		enemyPhase = -1;
		enemyPhaseCounter = -1;
		lastRoleType = -1;
		isVersus = false;
		versusDone = false;
		versusPhase = -1;
		versusCounter = -1;
	}

	/**
	 * Called by the script's last stages, by castSkill in stage 113 and for levels outside the
	 * script. stageChanged is left true after it.
	 */
	public final void endSpecialRound() {
		isSpecialRound = false;
		specialStage = 0;
		stageChanged = true;
		blinkState = 0;
	}
}
