/*
 * Holds purchasable currencies and flags in static fields, persists them to a local file named
 * save_pay, and applies the results of purchases. The constructor sets the file handle and loads
 * any saved record, so it must run before save is called. Spend methods check the balance and save
 * on each change, while add methods only change memory and onResult saves once after granting.
 * addCoins and addTickets also add the same amount to counters in BattleScene, so those rise with
 * every grant.
 */
package com.game.screen;

import com.billing.core.PayListener;
import com.b.a.battle.BattleScene;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PayProgress implements PayListener {
    public static boolean purchased;
    public static boolean adFree;
    static int coins;
    static int gems;
    static int lives;
    public static int pendingItem;
    public static boolean hintsEnabled;
    /**
     * Read by onResult for item 0: 0 returns from the main menu to the world screen, 1 moves on to
     * the next level, any other value only sets purchased.
     */
    public static int mode;
    GameApp gameWorld;
    static int energy;
    static int tickets;
    static int keys;
    static long timestamp;
    /**
     * When 1, onResult refreshes or closes the matching shop after a 10-unit pack; starts at -1.
     */
    public static int activeBoost;
    static int adCount;
    /**
     * Static, so each new instance replaces the handle; it stays null until the first constructor
     * runs.
     */
    private static FileHandle saveFile;

    static {
        // Defaults kept when no save file exists; otherwise the constructor overwrites them from
        // the file.
        coins = 0;
        gems = 0;
        lives = 0;
        pendingItem = -1;
        hintsEnabled = false;
        PayProgress.energy = 0;
        PayProgress.tickets = 0;
        PayProgress.keys = 0;
        PayProgress.timestamp = 0;
        PayProgress.adCount = 0;
        PayProgress.activeBoost = -1;
        PayProgress.adFree = false;
        PayProgress.purchased = false;
    }

    public PayProgress(final GameApp gameWorld) {
        this.gameWorld = gameWorld;
        PayProgress.saveFile = Gdx.files.local("save_pay");
        if (PayProgress.saveFile.exists()) {
            DataInputStream dataInputStream = null;
            try {
                // Read order: purchased, coins, gems, adFree, lives, hintsEnabled, timestamp as a
                // long, adCount, energy, tickets, keys; a short file stops with an IOException
                // that is only printed, keeping the fields read so far.
                dataInputStream = new DataInputStream(PayProgress.saveFile.read((int) PayProgress.saveFile.length()));
                PayProgress.purchased = dataInputStream.readBoolean();
                PayProgress.coins = dataInputStream.readInt();
                PayProgress.gems = dataInputStream.readInt();
                PayProgress.adFree = dataInputStream.readBoolean();
                PayProgress.lives = dataInputStream.readInt();
                PayProgress.hintsEnabled = dataInputStream.readBoolean();
                PayProgress.timestamp = dataInputStream.readLong();
                PayProgress.adCount = dataInputStream.readInt();
                PayProgress.energy = dataInputStream.readInt();
                PayProgress.tickets = dataInputStream.readInt();
                PayProgress.keys = dataInputStream.readInt();
            } catch (IOException ex) {

                ex.printStackTrace();
            } finally {
                try {
                    dataInputStream.close();
                } catch (IOException closeEx) {

                    closeEx.printStackTrace();
                }
            }
        }
    }

    // Field order must match the constructor's read order.
    public static void save() {
        DataOutputStream dataOutputStream = null;
        try {
            // write(false) replaces the previous file, so each call writes the full 11-field
            // record.
            dataOutputStream = new DataOutputStream(new BufferedOutputStream(PayProgress.saveFile.write(false), 512));
            dataOutputStream.writeBoolean(PayProgress.purchased);
            dataOutputStream.writeInt(PayProgress.coins);
            dataOutputStream.writeInt(PayProgress.gems);
            dataOutputStream.writeBoolean(PayProgress.adFree);
            dataOutputStream.writeInt(PayProgress.lives);
            dataOutputStream.writeBoolean(PayProgress.hintsEnabled);
            dataOutputStream.writeLong(PayProgress.timestamp);
            dataOutputStream.writeInt(PayProgress.adCount);
            dataOutputStream.writeInt(PayProgress.energy);
            dataOutputStream.writeInt(PayProgress.tickets);
            dataOutputStream.writeInt(PayProgress.keys);
        } catch (IOException ex) {

            // Failures are only printed, so callers get no signal that the write did not complete.
            ex.printStackTrace();
        } finally {
            try {
                dataOutputStream.close();
            } catch (IOException closeEx) {

                closeEx.printStackTrace();
            }
        }
    }

    public static void addCoins(final int amount) {
        PayProgress.coins += amount;
        // The same amount goes to BattleScene.heroCount; nothing is saved here, so callers persist
        // afterwards.
        BattleScene.heroCount += amount;
    }

    public static void setTimestamp(final long timestamp) {
        // Kept in memory only until the next save writes it as a long.
        PayProgress.timestamp = timestamp;
    }

    public static int getCoins() {
        return PayProgress.coins;
    }

    public static void setEnergy(final int energy) {
        PayProgress.energy = energy;
    }

    public static void useCoin() {
        // Example: coins 3 becomes 2 and is saved; at 0 nothing changes and nothing is written.
        if (PayProgress.coins > 0) {
            --PayProgress.coins;
            save();
        }
    }

    public static void addEnergy(final int amount) {
        // No save here; onResult persists the new value after granting.
        PayProgress.energy += amount;
    }

    public static int getEnergy() {
        return PayProgress.energy;
    }

    public static void consumeEnergy(final int amount) {
        // Spends only when the full amount is available. Example: energy 7 and amount 5 leaves 2
        // and saves; amount 8 leaves 7 and writes nothing.
        if (PayProgress.energy >= amount) {
            PayProgress.energy -= amount;
            save();
        }
    }

    public static void useTicket() {
        if (PayProgress.tickets > 0) {
            --PayProgress.tickets;
            save();
        }
    }

    public static void addTickets(final int amount) {
        PayProgress.tickets += amount;
        // Also adds to BattleScene.enemyCount, in step with ticket grants; no save here.
        BattleScene.enemyCount += amount;
    }

    public static int getTickets() {
        return PayProgress.tickets;
    }

    public static void addKeys(final int amount) {
        // No save here; useKey and onResult write the file.
        PayProgress.keys += amount;
    }

    public static void useKey() {
        if (PayProgress.keys > 0) {
            --PayProgress.keys;
            save();
        }
    }

    public static int getKeys() {
        return PayProgress.keys;
    }

    public static long getTimestamp() {
        return PayProgress.timestamp;
    }

    public static void incrementAdCount() {
        // Counted in memory only; the next save call persists it.
        ++PayProgress.adCount;
    }

    public static int getAdCount() {
        return PayProgress.adCount;
    }

    // Grants the purchased item on success and persists the new state.
    @Override
    public final void onResult(final boolean success, final int item) {
        // A failed result changes nothing and writes nothing.
        if (success) {
            switch (item) {
                case 0: {
                    PayProgress.purchased = true;
                    if (PayProgress.mode == 0) {
                        // mode 0: clears the running score, switches the main menu to the world
                        // screen and hides the gift panel.
                        LevelData.currentScore = 0;
                        this.gameWorld.mainMenuScreen.switchScreen(this.gameWorld.worldScreen);
                        this.gameWorld.mainMenuScreen.overState.hideGiftPanel();
                        break;
                    }
                    if (PayProgress.mode == 1) {
                        // mode 1: moves only the shared cursor to the next level, reloads the
                        // battle level, plays the button sound and closes the card panel.
                        LevelData.advance(LevelData.cursor);
                        this.gameWorld.worldScreen.battleScene.loadLevel();
                        AudioManager.getInstance().playEffect(SoundIds.button);
                        this.gameWorld.worldScreen.cardScreen.closePanel();
                        break;
                    }
                    break;
                }
                case 1: {
                    // Coin packs are items 1 to 4, giving 10, 5, 20 and 40.
                    addCoins(10);
                    // The 10-unit packs, items 1, 5, 9 and 13, also refresh or close their shop
                    // when activeBoost is 1.
                    if (PayProgress.activeBoost == 1) {
                        this.gameWorld.worldScreen.shopScreen.reopen();
                        break;
                    }
                    break;
                }
                case 2: {
                    addCoins(5);
                    break;
                }
                case 3: {
                    addCoins(20);
                    break;
                }
                case 4: {
                    addCoins(40);
                    break;
                }
                case 5: {
                    // Ticket packs are items 5 to 8, giving 10, 5, 20 and 50.
                    addTickets(10);
                    if (PayProgress.activeBoost == 1) {
                        this.gameWorld.worldScreen.shopScreen.reopen();
                        break;
                    }
                    break;
                }
                case 6: {
                    addTickets(5);
                    break;
                }
                case 7: {
                    addTickets(20);
                    break;
                }
                case 8: {
                    addTickets(50);
                    break;
                }
                case 9: {
                    // Energy packs are items 9 to 12, giving 10, 5, 20 and 50.
                    addEnergy(10);
                    if (PayProgress.activeBoost == 1) {
                        this.gameWorld.worldScreen.pillShopDialog.close();
                        break;
                    }
                    break;
                }
                case 10: {
                    addEnergy(5);
                    break;
                }
                case 11: {
                    addEnergy(20);
                    break;
                }
                case 12: {
                    addEnergy(50);
                    break;
                }
                case 13: {
                    // Key packs are items 13 to 16, giving 10, 5, 20 and 50.
                    addKeys(10);
                    if (PayProgress.activeBoost == 1) {
                        this.gameWorld.worldScreen.cdqShopDialog.close();
                        break;
                    }
                    break;
                }
                case 14: {
                    addKeys(5);
                    break;
                }
                case 15: {
                    addKeys(20);
                    break;
                }
                case 16: {
                    addKeys(50);
                    break;
                }
                case 17: {
                    // This item grants all four currencies at once, then fades out the gift dialog.
                    addCoins(15);
                    addTickets(10);
                    addKeys(10);
                    addEnergy(15);
                    this.gameWorld.worldScreen.giftDialog.startFadeOut();
                    break;
                }
            }
            // Runs for every successful result, including item numbers with no case, so the file
            // is rewritten even when nothing was granted.
            save();
        }
    }
}
