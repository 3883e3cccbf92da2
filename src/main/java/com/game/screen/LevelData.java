/*
 * Keeps level progress for a grid of 5 rows by 10 levels in static fields and persists it to a
 * local file named save_1.01. init must run first, because it creates the file handle and
 * allocates the arrays that loadData fills and saveData writes, both in one fixed order. advance
 * computes the next cell into a Vector2 without moving the current level; syncCursor copies that
 * cell into row and col, and recordResult stores a score and opens the following level.
 */
package com.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LevelData {
    /**
     * Current level as row 0..4 and column 0..9; these index unlocked, cleared and bestScores
     * directly.
     */
    public static int row;
    public static int col;
    public static int[] unlocked;
    /**
     * Per-level state: -1 as set by init, 0 once opened by init or recordResult, 1 after
     * recordResult marks it cleared.
     */
    public static int[][] cleared;
    public static boolean hasBonus;
    public static boolean[] flags;
    public static int[][] bestScores;
    public static int currentScore;
    private static boolean loaded;
    private static int ticks;
    private static FileHandle saveFile;
    /**
     * Shared output of advance, with x holding the row and y the column as floats.
     */
    public static final Vector2 cursor;
    public static int[] stageSizes;

    static {
        cursor = new Vector2();
        LevelData.stageSizes = new int[]{0, 10, 20};
    }

    public static void init() {
        LevelData.saveFile = Gdx.files.local("save_1.01");
        LevelData.loaded = false;
        LevelData.ticks = 0;
        LevelData.unlocked = new int[5];
        LevelData.cleared = new int[5][10];
        LevelData.flags = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            LevelData.unlocked[0] = -1;
            for (int j = 0; j < 10; ++j) {
                LevelData.cleared[i][j] = -1;
            }
        }
        // Only level 0,0 starts opened and only row 0 starts at 1; other unlocked rows keep their
        // default of 0.
        LevelData.unlocked[0] = 1;
        LevelData.cleared[0][0] = 0;
        LevelData.currentScore = 0;
        // All zeros here, which recordResult treats as no score yet.
        LevelData.bestScores = new int[5][10];
    }

    // Stores the level after the current one in target, clamped to the last level.
    public static void advance(final Vector2 target) {
        int nextRow = LevelData.row;
        int nextCol = LevelData.col + 1;
        // Example: row 2, col 9 wraps to row 3, col 0; at row 4, col 9 the row would become 5, so
        // it steps back and the result is the last level itself.
        if (nextCol >= 10) {
            nextCol = 0;
            ++nextRow;
            if (nextRow >= 5) {
                --nextRow;
                nextCol = 9;
            }
        }
        target.x = nextRow;
        target.y = nextCol;
    }

    public static void saveData() {
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(new BufferedOutputStream(LevelData.saveFile.write(false), 512));
            // Layout: loaded, ticks, row, col, 5 unlocked ints, one boolean per stageSizes entry,
            // 50 cleared ints, hasBonus, then bestScores row by row; loadData reads in exactly
            // this order.
            dataOutputStream.writeBoolean(LevelData.loaded);
            dataOutputStream.writeInt(LevelData.ticks);
            dataOutputStream.writeInt(LevelData.row);
            dataOutputStream.writeInt(LevelData.col);
            for (int i = 0; i < 5; ++i) {
                dataOutputStream.writeInt(LevelData.unlocked[i]);
            }
            for (int j = 0; j < LevelData.stageSizes.length; ++j) {
                dataOutputStream.writeBoolean(LevelData.flags[j]);
            }
            for (int k = 0; k < 5; ++k) {
                for (int l = 0; l < 10; ++l) {
                    dataOutputStream.writeInt(LevelData.cleared[k][l]);
                }
            }
            dataOutputStream.writeBoolean(LevelData.hasBonus);
            for (int i = 0; i < LevelData.bestScores.length; ++i) {
                for (int j = 0; j < LevelData.bestScores[i].length; ++j) {
                    dataOutputStream.writeInt(LevelData.bestScores[i][j]);
                }
            }
        } catch (IOException ex) {

            ex.printStackTrace();
        } finally {
            try {
                dataOutputStream.close();
            } catch (IOException closeEx) {

                closeEx.printStackTrace();
            }
        }
    }

    public static void loadData() {
        if (LevelData.saveFile.exists()) {
            DataInputStream dataInputStream = null;
            try {
                dataInputStream = new DataInputStream(LevelData.saveFile.read((int) LevelData.saveFile.length()));
                // A file shorter than this layout ends in an IOException that is only printed,
                // leaving the fields read so far overwritten.
                LevelData.loaded = dataInputStream.readBoolean();
                LevelData.ticks = dataInputStream.readInt();
                LevelData.row = dataInputStream.readInt();
                LevelData.col = dataInputStream.readInt();
                for (int i = 0; i < 5; ++i) {
                    LevelData.unlocked[i] = dataInputStream.readInt();
                }
                for (int j = 0; j < LevelData.stageSizes.length; ++j) {
                    LevelData.flags[j] = dataInputStream.readBoolean();
                }
                for (int k = 0; k < 5; ++k) {
                    for (int l = 0; l < 10; ++l) {
                        LevelData.cleared[k][l] = dataInputStream.readInt();
                    }
                }
                LevelData.hasBonus = dataInputStream.readBoolean();
                for (int i = 0; i < LevelData.bestScores.length; ++i) {
                    for (int j = 0; j < LevelData.bestScores[i].length; ++j) {
                        LevelData.bestScores[i][j] = dataInputStream.readInt();
                    }
                }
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

    public static void syncCursor() {
        // Moves the current level to the next one; at the last level row and col stay 4 and 9.
        advance(LevelData.cursor);
        LevelData.row = (int) LevelData.cursor.x;
        LevelData.col = (int) LevelData.cursor.y;
    }

    // Keeps the lowest positive score, marks the level cleared and opens the next one.
    public static void recordResult() {
        // A stored value of 0 or less counts as empty. Example: best 0 and score 120 stores 120; a
        // later 90 replaces it, while 150 leaves 90.
        if (LevelData.bestScores[LevelData.row][LevelData.col] <= 0) {
            LevelData.bestScores[LevelData.row][LevelData.col] = LevelData.currentScore;
        } else if (LevelData.currentScore < LevelData.bestScores[LevelData.row][LevelData.col]) {
            LevelData.bestScores[LevelData.row][LevelData.col] = LevelData.currentScore;
        }
        LevelData.cleared[LevelData.row][LevelData.col] = 1;
        // Only cursor moves; row and col still name the level just recorded.
        advance(LevelData.cursor);
        if (LevelData.unlocked[(int) LevelData.cursor.x] == 0) {
            LevelData.unlocked[(int) LevelData.cursor.x] = 1;
        }
        // Only a level still at -1 is opened; at the last level the cursor points back at the cell
        // just set to 1, which stays 1.
        if (LevelData.cleared[(int) LevelData.cursor.x][(int) LevelData.cursor.y] == -1) {
            LevelData.cleared[(int) LevelData.cursor.x][(int) LevelData.cursor.y] = 0;
        }
    }

    public static void resetProgress() {
        LevelData.currentScore = 0;
    }

    public static void decrementTicks() {
        // Writes only when the count actually drops, so at zero nothing is saved.
        if (LevelData.ticks > 0) {
            --LevelData.ticks;
            saveData();
        }
    }
}
