/*
 * Runs one grid-walking battle character. update advances a timer-driven state machine: 0 idle, 1
 * a one-cell step, 2 a counted sequence that ends by deactivating the role, 3 a counted sequence
 * that sets done, 4 a random interlude, 6 a stunned loop. It reports step ends and the end of
 * state 2 to the RoleListener. Separately, playEffect starts an effect sprite that grows along
 * scaleCurve, holds, shrinks and then calls into level.battleScene. The tick counters count update
 * calls, while the time fields add up deltaTime. The listener, level, body sprites and speech
 * bubbles must be set before the paths that use them run.
 */
package com.b.a.battle;

import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.b.a.render.PlayScreen;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.util.GameUtils;

public final class RoleSprite {
    /**
     * Scale for each fade-in step: it rises from 0.1 to 1.0 in ten steps, overshoots to 1.08,
     * settles, bounces to 1.03 and ends at 1.0. Fade-in reads indices 1 to 23, because fade is
     * incremented before each lookup.
     */
    static final float[] scaleCurve = new float[]{0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.02F, 1.04F, 1.06F, 1.08F, 1.06F, 1.04F, 1.02F, 1.0F, 1.01F, 1.02F, 1.03F, 1.02F, 1.01F, 1.0F};
    /**
     * Frame counts per variant, indexed by state. update reads column 2 (two rounds in state 2)
     * and column 3 (six rounds in state 3). Rows exist for variants 0 to 2 only.
     */
    static final int[][] roleFrameCounts = new int[][]{{1, 1, 2, 6, 6, 1, 1}, {1, 1, 2, 6, 6, 1, 1}, {1, 1, 2, 6, 6, 1, 1}};
    public int id;
    public int variant;
    /**
     * Cell the role stands on. During a step it stays at the origin until the step ends, while
     * targetRow and targetCol hold the destination.
     */
    public int cellRow;
    public int cellCol;
    public int targetRow;
    public int targetCol;
    /**
     * Top-left pixel position with y growing downward, 48 pixels per cell. It is converted to
     * batch coordinates when sprites are positioned.
     */
    public float pixelX;
    public float pixelY;
    /**
     * State codes handled: 0 idle, 1 stepping, 2 and 3 counted sequences, 4 interlude, 6 stunned.
     * State 5 is only checked by speak.
     */
    public int state;
    public int facing;
    /**
     * Sum of deltaTime since the last setState or since the last round reset in states 2, 3 and 4.
     */
    public float stateTime;
    private float stepDuration;
    private float winDuration;
    private float strikeTime;
    private float castTime;
    public boolean active;
    public boolean done;
    public int stepsLeft;
    public int pauseTicks;
    public int cooldown;
    public float animTimer;
    AnimatedSprite[] bodySprites;
    AnimatedSprite[] speechBubbles;
    private int idleTicks = 0;
    private int frameIndex = 0;
    final int[] durations = new int[]{90, 90, 90};
    private boolean speaking = false;
    int speakTicks = 0;
    private boolean emoting = false;
    int emoteTicks = 0;
    int spareCounter = 0;
    boolean stunned = false;
    public float elapsed = 0.0F;
    public boolean hidden = false;
    public int bonus = 0;
    /**
     * lastKind keeps the effect id as requested, while currentKind is the body sprite index shown,
     * with -1 meaning none.
     */
    int lastKind;
    int currentKind;
    int pendingKind;
    /**
     * Effect lifecycle: -1 none, 0 pop-in, 1 hold, 2 shrink, 3 finished. playEffect restarts it at
     * 0.
     */
    int phase;
    boolean fadingIn;
    boolean fadingOut;
    int previousEffect;
    /**
     * Shared by fade-out and fade-in. As a scale it falls from 1 by 0.2 per call, and fade-in then
     * uses it as a scaleCurve index starting from the 0 where the fade-out stopped.
     */
    float fade;
    int spareIndex;
    int waitTicks;
    boolean resolving;
    private RoleListener listener;
    /**
     * State entered when the current step ends; set by moveTo.
     */
    public int nextState;
    GameScreen level;

    public RoleSprite(int roleType, int roleIndex, int startRow, int startCol) {
        this.lastKind = 0;
        this.currentKind = -1;
        this.pendingKind = -1;
        this.phase = -1;
        this.fadingIn = false;
        this.fadingOut = false;
        this.previousEffect = -1;
        this.spareIndex = -1;
        this.waitTicks = 0;
        this.resolving = false;
        this.id = roleType;
        this.variant = roleIndex;
        this.cellRow = startRow;
        this.cellCol = startCol;
        this.targetRow = startRow;
        this.targetCol = startCol;
        // Cells are 48 pixels. Row 2, column 3 gives pixelX 144 and pixelY 96.
        this.pixelX = startCol * 48;
        this.pixelY = startRow * 48;
        this.state = 0;
        this.facing = 1;
        this.stateTime = 0.0F;
        this.stepDuration = 0.7F;
        // A frame count times 0.125 gives the duration at eight frames per unit of time, so a
        // count of 4 gives 0.5. roleIndex must be 0 to 2, since it indexes durations and the
        // roleFrameCounts rows.
        this.winDuration = PlayScreen.winFrameCounts[roleIndex] * 0.125F;
        this.strikeTime = PlayScreen.overFrameCounts[roleIndex] * 0.125F;
        this.castTime = PlayScreen.waitFrameCounts[roleIndex][0] * 0.125F;
        this.active = true;
        this.done = false;
        this.stepsLeft = 0;
        this.pauseTicks = 0;
        this.frameIndex = 0;
        this.cooldown = this.durations[roleIndex];
        this.animTimer = 0.0F;
        this.stunned = false;
        this.speaking = false;
        this.speakTicks = 0;
        this.emoting = false;
        this.emoteTicks = 0;
    }

    public RoleSprite setListener(RoleListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Counts the speech and emote lifetimes on every call. Only while active does it advance
     * stateTime and the state machine, plus the effect phase and sprite positions outside states 2
     * and 3. Once active is false, nothing but those two counters changes.
     */
    public void update(float deltaTime) {
        if (this.speaking) {
            ++this.speakTicks;
            // A bubble lasts 101 calls, because speakTicks must pass 100.
            if (this.speakTicks > 100) {
                this.speaking = false;
                this.speakTicks = 0;
            }
        }

        if (this.emoting) {
            ++this.emoteTicks;
            if (this.emoteTicks > 500) {
                this.emoting = false;
                this.emoteTicks = 0;
            }
        }

        if (this.active) {
            this.elapsed += deltaTime;
            this.stateTime += deltaTime;
            switch(this.state) {
                case 0:
                    // Idle: every 22 elapsed steps there is a chance to switch to state 4
                    if (this.stateTime > this.stepDuration) {
                        ++this.idleTicks;
                        if (this.idleTicks > 22) {
                            this.idleTicks = 0;
                            int roll = GameUtils.randomRange(0, 100);
                            if (roll < 30) {
                                this.setState(4);
                            }
                        }
                    }
                    break;
                case 1:
                    // Fraction of the 0.7 step. At stateTime 0.35, a move from column 3 to 4 puts
                    // pixelX at 144 + 0.5 * 48 = 168.
                    float progress = this.stateTime / this.stepDuration;
                    // pixelX follows the column (cellCol) and pixelY the row (cellRow). progress can
                    // slightly exceed 1 on the last frame, before the snap below.
                    this.pixelX = this.cellCol * 48 + progress * ((this.targetCol - this.cellCol) * 48);
                    this.pixelY = this.cellRow * 48 + progress * ((this.targetRow - this.cellRow) * 48);
                    if (this.stateTime > this.stepDuration) {
                        // setState runs before the listener, and the cell fields change after it.
                        // The listener sees the new state but the old cellRow/cellCol. A missing
                        // listener throws here.
                        this.setState(this.nextState);
                        this.listener.onRoleEvent(this, 1);
                        this.cellCol = this.targetCol;
                        this.cellRow = this.targetRow;
                        this.pixelX = this.cellCol * 48;
                        this.pixelY = this.cellRow * 48;
                    }
                    break;
                case 2:
                    // Each time stateTime reaches winDuration one round completes. After the
                    // second round, for every variant, the listener gets event 2 and the role
                    // deactivates, which halts all later state and effect updates.
                    if (this.stateTime >= this.winDuration) {
                        ++this.frameIndex;
                        if (this.frameIndex >= roleFrameCounts[this.variant][2]) {
                            this.listener.onRoleEvent(this, 2);
                            this.active = false;
                        } else {
                            this.stateTime = 0.0F;
                        }
                    }
                    break;
                case 3:
                    if (this.stateTime >= this.strikeTime) {
                        ++this.frameIndex;
                        // After six rounds done is set, but stateTime is not reset. The next call
                        // therefore begins another round, and the sequence keeps cycling with done
                        // true until setState clears it.
                        if (this.frameIndex >= roleFrameCounts[this.variant][3]) {
                            this.done = true;
                            this.frameIndex = 0;
                        } else {
                            this.stateTime = 0.0F;
                        }
                    }
                    break;
                case 4:
                    // After castTime, a roll below 10 repeats the interlude; otherwise the role
                    // goes back to idle. Going idle zeroes stateTime, so the idle check below is
                    // skipped on that call.
                    if (this.stateTime > this.castTime) {
                        int roll = GameUtils.randomRange(1, 100);
                        if (roll < 10) {
                            this.stateTime = 0.0F;
                        } else {
                            this.setState(0);
                        }
                    }
                    // Same idle check as state 0
                    if (this.stateTime > this.stepDuration) {
                        ++this.idleTicks;
                        if (this.idleTicks > 22) {
                            this.idleTicks = 0;
                            int roll = GameUtils.randomRange(0, 100);
                            if (roll < 30) {
                                this.setState(4);
                            }
                        }
                    }
                    break;
                case 6:
                    this.animTimer += deltaTime;
                    // Needs setLevel. The timer wraps to zero each time it reaches yunDuration.
                    if (this.animTimer >= this.level.playScreen.yunDuration) {
                        this.animTimer = 0.0F;
                    }
                    break;
                default:
                    break;
            }

            // Effects are frozen in states 2 and 3; drawEffects uses the same test, so they are
            // also not drawn.
            if (this.state != 2 && this.state != 3) {
                switch(this.phase) {
                    case 0:
                        // Fade-out of the previous sprite comes first. The new sprite stays at
                        // scale 0 for about five calls until fade reaches 0, and fade-in then
                        // starts from that same 0.
                        if (this.fadingOut) {
                            this.fade -= 0.2F;
                            if (this.fade <= 0.0F) {
                                this.fade = 0.0F;
                                this.fadingOut = false;
                            }

                            this.bodySprites[this.previousEffect].setScale(this.fade);
                            if (!this.fadingOut) {
                                this.previousEffect = -1;
                            }
                        } else if (this.fadingIn) {
                            // fade steps from 1 to 23 through scaleCurve. On the 24th call it
                            // clamps to 23 (scale 1.0) and moves on to phase 1.
                            this.fade += 1.0F;
                            if (this.fade >= scaleCurve.length) {
                                this.fade = scaleCurve.length - 1;
                                this.fadingIn = false;
                                ++this.phase;
                            }

                            this.bodySprites[this.currentKind].setScale(scaleCurve[(int)this.fade]);
                        }
                        break;
                    case 1:
                        ++this.waitTicks;
                        // Holds at full size for 51 calls, then sets fade back to 1 for the
                        // shrink.
                        if (this.waitTicks > 50) {
                            this.waitTicks = 0;
                            ++this.phase;
                            this.fade = 1.0F;
                        }
                        break;
                    case 2:
                        // Shrinks by 0.2 per call. Phase 3 has no case, so nothing more runs until
                        // playEffect sets phase 0.
                        this.fade -= 0.2F;
                        if (this.fade > 0.0F) {
                            this.bodySprites[this.currentKind].setScale(this.fade);
                        } else {
                            this.fade = 0.0F;
                            ++this.phase;
                            // resolving is true only while castSkill or triggerEnemyAttack runs,
                            // so only code reached from those calls can see it. It is false again
                            // before update returns.
                            this.resolving = true;
                            // Only id 4 reaches here with lastKind different from currentKind,
                            // since it is shown as kind 1. A plain id 1 therefore never calls
                            // triggerEnemyAttack.
                            switch(this.currentKind) {
                                case 0:
                                    if (GameUtils.randomRange(0, 100) < 100) {
                                        this.level.battleScene.castSkill(this.variant, this.cellCol, this.cellRow, this.id, true);
                                    }
                                    break;
                                case 1:
                                    if (this.lastKind != this.currentKind) {
                                        this.level.battleScene.triggerEnemyAttack(this);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Clearing currentKind stops positioning and drawing of this sprite
                            // and lets a later playEffect(0) through.
                            this.currentKind = -1;
                            this.resolving = false;
                        }
                        break;
                    default:
                        break;
                }

                // Sprite center is 24 right of pixelX and 24 above pixelY. Batch x is centerX -
                // 400 and batch y is 240 - centerY; pixel (144, 96) gives x = -232 - halfWidth and
                // y = 168 - halfHeight.
                float centerX = this.pixelX + 24.0F;
                float centerY = this.pixelY - 24.0F;
                // The outgoing sprite keeps being positioned while it fades; previousEffect
                // becomes -1 when the fade-out ends.
                if (this.previousEffect >= 0) {
                    this.bodySprites[this.previousEffect].setPosition(-400.0F + centerX - this.bodySprites[this.previousEffect].getHalfWidth(), 240.0F - centerY - this.bodySprites[this.previousEffect].getHalfHeight());
                }

                if (this.currentKind >= 0) {
                    this.bodySprites[this.currentKind].setPosition(centerX + -400.0F - this.bodySprites[this.currentKind].getHalfWidth(), 240.0F - centerY - this.bodySprites[this.currentKind].getHalfHeight());
                }
            }
        }

    }

    /**
     * Always resets done, stateTime, idleTicks, frameIndex and stunned, so calling it with the
     * current state restarts that state's timing. stunned is cleared before the switch so that
     * state 6 can set it again.
     */
    public void setState(int newState) {
        if (newState == 2) {
            this.stepsLeft = 0;
        }

        this.done = false;
        this.state = newState;
        this.stateTime = 0.0F;
        this.idleTicks = 0;
        this.frameIndex = 0;
        this.stunned = false;
        switch(this.state) {
            case 2:
                // Any variant other than 0 or 1 gets the third sound.
                if (this.variant == 0) {
                    AudioManager.getInstance().playEffect(SoundIds.gzgSkillBase + 2);
                } else if (this.variant == 1) {
                    AudioManager.getInstance().playEffect(SoundIds.xlmSkillBase + 0);
                } else {
                    AudioManager.getInstance().playEffect(SoundIds.bygSkillBase + 2);
                }
                break;
            case 6:
                this.animTimer = 0.0F;
                this.stunned = true;
                AudioManager.getInstance().playEffect(SoundIds.runYun);
                break;
            default:
                break;
        }

    }

    /**
     * Starts a one-cell step. Facing 0 or 1 means the row decreases or increases; 2 or 3 means the
     * column does. A zero-length move, or a move of more than one cell along a row or column,
     * throws an Error. A move that changes both row and column passes both checks, keeps the old
     * facing and is interpolated diagonally.
     */
    public void moveTo(int destCol, int destRow, int followUp) {
        this.targetCol = destCol;
        this.targetRow = destRow;
        if (this.cellCol == this.targetCol) {
            if (this.cellRow - this.targetRow == 1) {
                this.facing = 0;
            } else {
                if (this.cellRow - this.targetRow != -1) {
                    throw new Error("role walk wrong way!");
                }

                this.facing = 1;
            }
        } else if (this.cellRow == this.targetRow) {
            if (this.cellCol - this.targetCol == 1) {
                this.facing = 2;
            } else {
                if (this.cellCol - this.targetCol != -1) {
                    throw new Error("role walk wrong way!");
                }

                this.facing = 3;
            }
        }

        this.setState(1);
        // Read when the step ends: followUp 1 leads to state 2, any other value leads to idle.
        this.nextState = followUp == 1 ? 2 : 0;
    }

    public void setLevel(GameScreen level) {
        this.level = level;
    }

    /**
     * Draws the fading-out sprite first so the new one lies on top of it.
     */
    public void drawEffects(SpriteBatch batch) {
        if (this.state != 2 && this.state != 3) {
            if (this.previousEffect >= 0) {
                this.bodySprites[this.previousEffect].sprite.draw(batch);
            }

            if (this.currentKind >= 0) {
                this.bodySprites[this.currentKind].sprite.draw(batch);
            }

        }
    }

    /**
     * Builds one sprite per region. playEffect indexes this array by currentKind, so it needs an
     * entry for every kind used, with effect id 4 using index 1.
     */
    public void loadSprites(TextureRegion[] regions) {
        this.bodySprites = new AnimatedSprite[regions.length];

        for(int index = 0; index < this.bodySprites.length; ++index) {
            this.bodySprites[index] = new AnimatedSprite(new Sprite(regions[index]));
        }

    }

    public boolean isSpeaking() {
        return this.speaking;
    }

    public void stopSpeaking() {
        this.speaking = false;
    }

    /**
     * Sets the countdown that tickPause consumes and clears stepsLeft so that no steps remain
     * during it.
     */
    public void setPause(int ticks) {
        this.pauseTicks = ticks;
        this.stepsLeft = 0;
    }

    /**
     * From row 2 down, bubble 0 is centered over the role, 48 above the cell top. On rows 0 and 1,
     * bubble 1 sits to the right up to column 8, otherwise bubble 2 sits to the left; both are at
     * batch y 192.
     */
    public void drawSpeech(SpriteBatch batch) {
        if (this.speaking) {
            if (this.cellRow >= 2) {
                this.speechBubbles[0].setPosition(this.pixelX + -400.0F + 24.0F - this.speechBubbles[0].getHalfWidth(), 240.0F - this.pixelY + 48.0F);
                this.speechBubbles[0].sprite.draw(batch);
            } else if (this.cellCol <= 8) {
                this.speechBubbles[1].setPosition(this.pixelX + -400.0F + 48.0F, 192.0F);
                this.speechBubbles[1].sprite.draw(batch);
            } else {
                this.speechBubbles[2].setPosition(this.pixelX + -400.0F - this.speechBubbles[2].sprite.getWidth(), 192.0F);
                this.speechBubbles[2].sprite.draw(batch);
            }
        }

    }

    /**
     * Refused in states 2, 3, 5 and 6. The sound group is chosen by state: 0 uses group 0, 1 uses
     * group 2, 4 uses group 1, and any other state uses group 3; an entry is then picked at random
     * from that group.
     */
    public void speak() {
        if (this.state != 2 && this.state != 3 && this.state != 5 && this.state != 6) {
            this.speaking = true;
            switch(this.state) {
                case 0:
                    AudioManager.getInstance().playEffect(SoundIds.chapterGroups[this.variant][0][GameUtils.randomRange(0, SoundIds.chapterGroups[this.variant][0].length - 1)]);
                    break;
                case 1:
                    AudioManager.getInstance().playEffect(SoundIds.chapterGroups[this.variant][2][GameUtils.randomRange(0, SoundIds.chapterGroups[this.variant][2].length - 1)]);
                    break;
                case 4:
                    AudioManager.getInstance().playEffect(SoundIds.chapterGroups[this.variant][1][GameUtils.randomRange(0, SoundIds.chapterGroups[this.variant][1].length - 1)]);
                    break;
                default:
                    AudioManager.getInstance().playEffect(SoundIds.chapterGroups[this.variant][3][GameUtils.randomRange(0, SoundIds.chapterGroups[this.variant][3].length - 1)]);
            }

        }
    }

    /**
     * Effect 0 is ignored while another effect is shown. Any other id replaces the current effect,
     * which becomes previousEffect and fades out.
     */
    public void playEffect(int effectId) {
        if (effectId != 0 || this.currentKind < 0) {
            this.previousEffect = this.currentKind;
            // Id 4 reuses body sprite 1 but keeps 4 in lastKind, which later lets phase 2 fire
            // triggerEnemyAttack.
            if (effectId == 4) {
                this.lastKind = effectId;
                this.currentKind = 1;
            } else {
                this.lastKind = effectId;
                this.currentKind = effectId;
            }

            this.bodySprites[this.currentKind].setScale(0.0F);
            this.fadingIn = true;
            this.fade = 0.0F;
            // If a fade-out is already running, fade stays 0 and that fade-out ends on the next
            // call, with previousEffect now naming the sprite just replaced.
            if (this.previousEffect >= 0 && !this.fadingOut) {
                this.fadingOut = true;
                this.fade = 1.0F;
            }

            this.phase = 0;
            this.waitTicks = 0;
            this.resolving = false;
            switch(this.currentKind) {
                case 0:
                    if (this.variant == 0) {
                        // The upper bounds 3, 2 and 5 must stay within the lengths of
                        // chapterGroups[variant][6].
                        AudioManager.getInstance().playEffect(SoundIds.chapterGroups[0][6][GameUtils.randomRange(0, 3)]);
                    } else if (this.variant == 1) {
                        AudioManager.getInstance().playEffect(SoundIds.chapterGroups[1][6][GameUtils.randomRange(0, 2)]);
                    } else {
                        AudioManager.getInstance().playEffect(SoundIds.chapterGroups[2][6][GameUtils.randomRange(0, 5)]);
                    }
                    break;
                case 1:
                    // Kind 1 resets the battle scene's idleTicks, which needs setLevel.
                    this.level.battleScene.idleTicks = 0;
                    break;
                default:
                    break;
            }

        }
    }

    public boolean isStunned() {
        return this.stunned;
    }

    public void tickPause() {
        // While not done, this counts pauseTicks down to zero and then sets stepsLeft to variant +
        // 1. setPause returns it to 0.
        if (!this.done) {
            if (this.pauseTicks > 0) {
                --this.pauseTicks;
            } else {
                this.stepsLeft = this.variant + 1;
            }
        }

    }

    public boolean isResolving() {
        return this.resolving;
    }

    /**
     * Builds the three bubbles drawSpeech chooses between: above, right and left of the role.
     */
    public void loadSpeechBubbles() {
        this.speechBubbles = new AnimatedSprite[3];

        for(int index = 0; index < this.speechBubbles.length; ++index) {
            // Needs setLevel first and at least three badgeIcons.
            this.speechBubbles[index] = new AnimatedSprite(new Sprite(this.level.playScreen.badgeIcons[index]));
        }

    }
}
