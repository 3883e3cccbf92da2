/*
 * Holds per-level caps on enemy attacks and skill offers, a chance table per level indexed by the
 * count so far, and the running counts and times that level play reads and resets. The static
 * block gives every level the same defaults, then clears the tutorial levels.
 */
package com.b.b.util;

/**
 * Enemy attacks and skill offers per level, indexed [row][col] like LevelData. The chance rows are
 * indexed by the count so far, in percent: an attack fires when the roll is at or below its value,
 * an offer is skipped when the roll is below its value. Counters are reset at each level start.
 */
public final class TriggerLimits
{
  /**
   * Used as the index into the level's chance row, so it stays below the level's limit while that
   * row is read.
   */
  public static int attackCount;
  public static int offerCount;
  public static long lastAttackTime;
  public static long lastOfferTime;
  public static final int[][] attackLimits = new int[5][10];
  public static final int[][] offerLimits = new int[5][10];
  public static final int[][][] attackChances = new int[5][10][];
  public static final int[][][] offerChances = new int[5][10][];

  static
  {
    for (int row = 0; row < 5; row++)
    {
      for (int col = 0; col < 10; col++)
      {
        attackLimits[row][col] = 2;
        offerLimits[row][col] = 2;
        // Each chance row has as many entries as the limit of 2, so counts 0 and 1 index inside
        // it. A first attack fires on any roll up to 100, and a first offer is skipped only on a
        // roll below 0.
        attackChances[row][col] = new int[] { 100, 50 };
        offerChances[row][col] = new int[] { 0, 50 };
      }
    }
    // Tutorial levels (row 0, col 0-5) run a script: none there, except the one attack that
    // stage 9 of level (0, 3) waits for.
    for (int col = 0; col <= 5; col++)
    {
      attackLimits[0][col] = 0;
      offerLimits[0][col] = 0;
    }
    attackLimits[0][3] = 1;
  }
}
