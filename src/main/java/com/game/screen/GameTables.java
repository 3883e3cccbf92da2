package com.game.screen;

/**
 * A holder of static lookup tables, none computed, and has no methods. Several fields are not
 * final, so other code can replace the whole array, and the elements of every array here, final or
 * not, can be overwritten at run time.
 */
public final class GameTables {
    /**
     * Nine rows of four floats, all in 0 to 1. The first value in each row is exactly 0 or 1, and
     * the field is not final.
     */
    public static float[][] colorTints = {
            {0, 1, 1, 1},
            {0, 1, 0.2f, 0.3f},
            {1, 0.2f, 1, 0.3f},
            {0, 0.2f, 0.3f, 1},
            {0, 1, 1, 0},
            {1, 1, 0, 1},
            {0, 0, 1, 1},
            {1, 0.8f, 0.2f, 0.1f},
            {0, 0, 0.6f, 1}};
    /**
     * Six image keys, each a short lowercase string; two of them carry a "_1" suffix on an earlier
     * key.
     */
    public static final String[] imageKeys = {"bg", "name", "quan", "tiao", "name_1", "tiao_1"};
    /**
     * Nine two-letter keys. Nine is also the row count of colorTints, cardTypes, columnCounts,
     * durations, enabledFlags, slotTypes and the other nine-row tables below.
     */
    public static final String[] labelKeys = {"gz", "xn", "by", "xf", "mm", "cg", "dk", "fj", "xl"};
    /**
     * Nine pairs. The second value is -1 when the first is 3, 4 or 5, and 0 when the first is 0.
     * It is a positive number (200, 150 or 50) only when the first is 1 or 2.
     */
    public static int[][] cardTypes = {
            {5, -1},
            {3, -1},
            {4, -1},
            {0, 0},
            {0, 0},
            {1, 200},
            {0, 0},
            {2, 150},
            {2, 50}
    };
    /**
     * Nine counts, each 3 or 4.
     */
    public static final int[] columnCounts = {4, 4, 4, 4, 4, 3, 3, 4, 3};
    /**
     * Nine float durations ranging from 3 to 5.
     */
    public static final float[] durations = {3, 3.5f, 3.5f, 3, 3, 3.5f, 3.5f, 5, 4};
    /**
     * True only at indices 3, 4 and 5, the same positions where slotEnabled holds 1.
     */
    public static final boolean[] enabledFlags = {
            false, false, false, true, true, true, false, false, false
    };
    /**
     * Nine values in the range 0 to 3.
     */
    public static final int[] slotTypes = {0, 3, 1, 2, 2, 0, 0, 3, 1};
    /**
     * Integer twin of enabledFlags: 1 at indices 3 to 5 and 0 elsewhere.
     */
    public static final int[] slotEnabled = {0, 0, 0, 1, 1, 1, 0, 0, 0};
    /**
     * Eight rows of four floats. The last two values are 0 in every row, so only the first pair
     * varies.
     */
    public static float[][] anchorPoints = {
            {345, 470, 0, 0},
            {655, 325, 0, 0},
            {72, 340, 0, 0},
            {22, 93, 0, 0},
            {104, 66, 0, 0},
            {705, 105, 0, 0},
            {10, 230, 0, 0},
            {710, 196, 0, 0}
    };
    /**
     * The same nine strings, in the same order, as the first nine entries of numberNames.
     */
    public static final String[] numberWords = {
            "one", "two", "three", "four", "five", "six", "serven", "eight", "nighe"
    };
    /**
     * Six x, y pairs. The first two equal the first two pairs of labelPositions.
     */
    public static final int[][] hudPositions = {
            {90, 25},
            {284, 25},
            {347, 41},
            {76, 62},
            {131, 126},
            {201, 207}
    };
    /**
     * Twenty-eight x, y pairs. Indices 13 to 16 share y 164 and indices 17 to 20 share y 137,
     * forming two horizontal rows.
     */
    public static final int[][] levelButtonPositions = {
            {41, 131},
            {78, 203},
            {99, 289},
            {97, 375},
            {70, 462},
            {191, 208},
            {194, 295},
            {186, 380},
            {162, 472},
            {68, 159},
            {81, 247},
            {72, 329},
            {54, 409},
            {333, 164},
            {427, 164},
            {517, 164},
            {610, 164},
            {348, 137},
            {429, 137},
            {530, 137},
            {635, 137},
            {343, 222},
            {346, 380},
            {497, 421},
            {456, 276},
            {577, 417},
            {646, 402},
            {289, 466}
    };
    /**
     * Fourteen pairs. The first four match iconPositions. The last nine form a 3 by 3 grid with x
     * 46, 179, 311 (steps of 133 and 132) and y 136, 227, 318 (steps of 91).
     */
    public static final int[][] stageButtonPositions = {
            {102, 47}, {58, 40}, {380, 40}, {407, 51}, {162, 358},
            {46, 136}, {179, 136}, {311, 136},
            {46, 227}, {179, 227}, {311, 227},
            {46, 318}, {179, 318}, {311, 318}
    };
    /**
     * Five pairs. All but the last match the first four of stageButtonPositions; the fifth differs
     * from stageButtonPositions[4].
     */
    public static final int[][] iconPositions = {
            {102, 47},
            {58, 40},
            {380, 40},
            {407, 51},
            {36, 305}
    };
    /**
     * Nine rows of six. Rows 3 to 5 flip the sign of the first and fifth values (-1, -80) and set
     * the third to 0, where the other rows have 1, 80 and 2. Only the last row ends in 120 instead
     * of 130.
     */
    public static final int[][] rangeTable = {
            {1, 1, 2, 0, 80, 130},
            {1, 1, 2, 0, 80, 130},
            {1, 1, 2, 0, 80, 130},
            {-1, 1, 0, 0, -80, 130},
            {-1, 1, 0, 0, -80, 130},
            {-1, 1, 0, 0, -80, 130},
            {1, 1, 2, 0, 80, 130},
            {1, 1, 2, 0, 80, 130},
            {1, 1, 2, 0, 80, 120}
    };
    /**
     * Ten points in two rows of five. Both rows use the same x values, at y 202 and y 315.
     */
    public static int[][] slotCenters = {
            {114, 202}, {218, 202}, {356, 202}, {471, 202}, {575, 202},
            {114, 315}, {218, 315}, {356, 315}, {471, 315}, {575, 315}
    };
    /**
     * Twenty strings for the numbers one to twenty, in order.
     */
    public static final String[] numberNames = {
            "one", "two", "three", "four", "five",
            "six", "serven", "eight", "nighe", "ten",
            "elevent", "tewel", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen", "twenty"
    };
    /**
     * Five rows of four floats, each in 0 to 1. The fourth value is 1 in every row, and the first
     * row is all ones.
     */
    public static float[][] tintColors = {
            {1, 1, 1, 1},
            {0.2f, 1, 0.3f, 1},
            {1, 1, 0, 1},
            {1, 0, 1, 1},
            {0, 1, 1, 1}
    };
    /**
     * Nine pairs. The last five share x 726 and step down in y from 180 to 486 by roughly 75 to 80
     * each.
     */
    public static final int[][] buttonPositions = {
            {711, 54}, {759, 30}, {728, 102}, {765, 94},
            {726, 180}, {726, 258}, {726, 338}, {726, 412},
            {726, 486}
    };
    /**
     * Eleven rows of ten ints. Whenever the fifth or sixth value is nonzero, it is ±20 and its
     * sign points from the third/fourth values toward the seventh/eighth; for example, row 0 has
     * -186 → 200 with +20. Rows 3 to 8 cycle the second value 0, 1, 2 and end in 3.
     */
    public static final int[][] enemySpawnData = {
            {1, 5, -186, 90, 20, 0, 200, 90, 0, 0},
            {-1, 5, 328, 62, 0, 0, 328, 62, 0, 0},
            {3, 4, 800, 90, -20, 0, 420, 90, 0, 0},
            {0, 0, 224, -157, 0, 20, 224, 0, 0, 3},
            {0, 1, 542, -148, 0, 20, 542, 0, 0, 3},
            {0, 2, 0, -144, 0, 20, 0, 0, 0, 3},
            {0, 0, 398, -157, 0, 20, 398, 0, 0, 3},
            {0, 1, 112, -156, 0, 20, 112, 0, 0, 3},
            {0, 2, 660, -257, 0, 20, 660, 0, 0, 3},
            {2, 3, 142, 480, 0, -20, 142, 300, 0, 0},
            {2, 3, 465, 480, 0, -20, 465, 340, 0, 0}
    };
    /**
     * Nine rows of fifteen. Rows 0, 1, 6 and 7 are identical, as are rows 2 and 8. The seventh and
     * last values are -50 in every row.
     */
    public static final int[][] speedTable = {
            {1, 1, -1, -2, 0, 0, -50, -30, 0, 1, -1, 2, 0, 10, -50},
            {1, 1, -1, -2, 0, 0, -50, -30, 0, 1, -1, 2, 0, 10, -50},
            {0, -1, -1, 2, 0, 0, -50, 30, 0, 1, -1, 2, 0, 10, -50},
            {0, -1, -1, 2, 0, 30, -50, 30, 0, -1, -1, 0, 0, -10, -50},
            {1, 1, -1, -2, 0, 0, -50, -30, 0, -1, -1, 0, 0, -10, -50},
            {0, -1, -1, 2, 0, 30, -50, 30, 0, -1, -1, 0, 0, -10, -50},
            {1, 1, -1, -2, 0, 0, -50, -30, 0, 1, -1, 2, 0, 10, -50},
            {1, 1, -1, -2, 0, 0, -50, -30, 0, 1, -1, 2, 0, 10, -50},
            {0, -1, -1, 2, 0, 0, -50, 30, 0, 1, -1, 2, 0, 10, -50}
    };
    /**
     * Nine rows of four small signed steps, each between -1 and 2.
     */
    public static final int[][] dirDeltas = {
            {0, -1, 0, -1},
            {1, -1, -1, 0},
            {0, -1, 1, -1},
            {1, -1, -1, 1},
            {1, -1, -1, 0},
            {0, 2, 1, -1},
            {0, -1, 1, -1},
            {1, -1, -1, 0},
            {0, -1, 1, -1}
    };
    /**
     * Seven rows whose first value is -1; only the second value, a y coordinate, varies.
     */
    public static final int[][] cdqRowYs = {
            {-1, 238}, {-1, 235}, {-1, 238}, {-1, 126}, {-1, 158}, {-1, 189}, {-1, 272}
    };
    /**
     * Four labels; the last is the empty string.
     */
    public static final String[] stateLabels = {"pause", "win", "lose", ""};
    /**
     * Nine labels, matching in count the nine pairs of buttonPositions.
     */
    public static final String[] menuLabels = {"continue", "restart", "exit", "music", "sound", "next", "show", "start", "back"};
    /**
     * Row i equals row i % 4, so row 8 repeats row 0. The third value equals i % 4. The first two
     * values are 1, 3 on even rows and 4, 5 on odd rows.
     */
    public static final int[][] directionCodes = {
        {1, 3, 0}, {4, 5, 1}, {1, 3, 2}, {4, 5, 3},
        {1, 3, 0}, {4, 5, 1}, {1, 3, 2}, {4, 5, 3},
        {1, 3, 0},
    };
    /**
     * Four rows of fourteen small signed values, mostly in -5 to 5.
     */
    public static final int[][] offsetTable = {
        {-1, 1, -5, 0, 0, 0, 0, -4, -1, -1, -2, 0, 0, 0},
        {-1, -1, 0, -5, 1, 0, 4, 0, -1, -1, 0, -2, 0, 0},
        {1, -1, 5, 0, 1, 1, 0, 4, 1, -1, 2, 0, 1, 0},
        {1, 1, 0, 5, -1, 1, -4, 0, -1, 1, 0, 2, 0, 1},
    };
    /**
     * Nine rows of fifteen, grouped exactly like speedTable: rows 0, 1, 6 and 7 are identical, and
     * rows 2 and 8 are identical.
     */
    public static final int[][] spriteOffsets = {
        {0, -1, 0, 2, 1, 0, 20, 30, 0, -1, 0, 0, -1, -20, 20},
        {0, -1, 0, 2, 1, 0, 20, 30, 0, -1, 0, 0, -1, -20, 20},
        {1, 1, 0, 0, 1, 0, 20, -30, 0, -1, 0, 0, -1, -20, 20},
        {1, 1, 0, 0, 1, 0, 20, -30, 0, 1, 0, 2, -1, 20, 20},
        {0, -1, 0, 2, 1, 0, 20, 30, 0, 1, 0, 2, -1, 20, 20},
        {1, 1, 0, 0, 1, 0, 20, -30, 0, 1, 0, 2, -1, 20, 20},
        {0, -1, 0, 2, 1, 0, 20, 30, 0, -1, 0, 0, -1, -20, 20},
        {0, -1, 0, 2, 1, 0, 20, 30, 0, -1, 0, 0, -1, -20, 20},
        {1, 1, 0, 0, 1, 0, 20, -30, 0, -1, 0, 0, -1, -20, 20},
    };
    /**
     * Nine rows of seventeen; the last value is 0 in each. Rows 7 and 8 equal rows 1 and 2. Row 6
     * differs from row 0 only in two 60s that become 50.
     */
    public static final int[][] hitBoxes = {
        {0, -1, -1, 1, 2, -260, 60, 0, 50, -1, 0, 1, 1, -260, 60, 0, 0},
        {1, -1, 0, 2, 1, 0, 50, 20, 0, -1, 0, 1, 1, -260, 50, 5, 0},
        {2, -1, 1, 1, -2, -260, 80, 0, -50, -1, 0, 1, 1, -260, 80, 0, 0},
        {3, 1, 0, -2, 1, 0, 50, -20, 0, 1, 0, 1, 1, 260, 50, -5, 0},
        {1, -1, 0, 2, 1, 0, 50, 10, 0, 1, 0, 1, 1, 260, 50, 5, 0},
        {0, 1, -1, 1, 2, 260, 50, 0, 50, 1, 0, 1, 1, 260, 50, 0, 0},
        {0, -1, -1, 1, 2, -260, 50, 0, 50, -1, 0, 1, 1, -260, 50, 0, 0},
        {1, -1, 0, 2, 1, 0, 50, 20, 0, -1, 0, 1, 1, -260, 50, 5, 0},
        {2, -1, 1, 1, -2, -260, 80, 0, -50, -1, 0, 1, 1, -260, 80, 0, 0},
    };
    /**
     * Three curves of seventeen scales, each starting at 1, returning to 1 at index 10 and ending
     * at 1. The first two dip to 0.9, and the third mirrors them up to 1.1.
     */
    public static float[][] pulseScales = {
        {1, 0.98f, 0.96f, 0.94f, 0.92f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1, 0.99f, 0.98f,
            0.97f, 0.98f, 0.99f, 1},
        {1, 0.98f, 0.96f, 0.94f, 0.92f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1, 0.99f, 0.98f,
            0.97f, 0.98f, 0.99f, 1},
        {1, 1.02f, 1.04f, 1.06f, 1.08f, 1.1f, 1.08f, 1.06f, 1.04f, 1.02f, 1, 1.01f, 1.02f,
            1.03f, 1.02f, 1.01f, 1},
    };
    /**
     * Two rows of fourteen angles that stay within 10 of 0 when read modulo 360, where 359 means
     * -1. Both rows end at 0 and swing in opposite directions.
     */
    public static final int[][] swingAngles = {
        {359, 356, 353, 350, 353, 356, 359, 0, 1, 4, 1, 0, 359, 0},
        {1, 3, 6, 9, 6, 3, 1, 0, 359, 356, 359, 0, 1, 0},
    };
    // 47 offsets followed by zero padding up to 64 entries
    public static int[] shakeOffsets = {
        0, 5, 10, 15, 20, 25, 30, -30, -25, -20, -15, -10, -5, 0,
        -3, -6, -9, -12, -15, -18, 18, 15, 12, 9, 6, 3, 0,
        2, 4, 6, 8, 10, -10, -8, -6, -4, -2, 0,
        -1, -2, -3, 3, 2, 1, 0, 1, -1,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    };
    /**
     * Five rows of four. In each row, the first value is below the third and the second is above
     * the fourth.
     */
    public static int[][] lineSegments = {
        {121, 469, 142, 407}, {463, 294, 502, 87}, {447, 466, 490, 350},
        {175, 221, 213, 92}, {281, 370, 318, 232},
    };
    /**
     * Five rows of ten, the same 5 by 10 shape as layoutMasks. The first row opens with six 99s.
     */
    public static final int[][] levelQuotas = {
        {99, 99, 99, 99, 99, 99, 5, 10, 10, 5},
        {8, 7, 7, 12, 8, 8, 10, 5, 15, 10},
        {10, 15, 8, 20, 12, 8, 15, 15, 20, 6},
        {6, 15, 8, 12, 15, 15, 15, 7, 10, 10},
        {6, 6, 6, 15, 6, 10, 10, 8, 15, 20},
    };
    /**
     * Twenty-three float offsets, each between -3 and 3.
     */
    public static final float[] waveOffsets = {
        0, 1, 2, 3, 2, 1,
        0, -1, -2, -3, -3, 0,
        1, 2, -3, 0, 1, 1,
        -2, 0, 1, -1, 0,
    };
    /**
     * Nine points. The first is the same {176, 122} that opens pointsB and pointsC, and the three
     * at y 435 also appear in pointsC.
     */
    public static final int[][] pointsA = {
        {176, 122}, {164, 278}, {161, 310}, {144, 355},
        {316, 358}, {41, 435}, {200, 435}, {359, 435},
        {471, 306},
    };
    /**
     * Nine points that share the first entry and the final {426, 469} with pointsC.
     */
    public static final int[][] pointsB = {
        {176, 122}, {89, 125}, {433, 121}, {33, 330},
        {161, 340}, {73, 430}, {328, 430}, {426, 469},
        {164, 307},
    };
    /**
     * Eleven points, the longest of the three point lists.
     */
    public static final int[][] pointsC = {
        {176, 122}, {118, 219}, {70, 262}, {56, 348},
        {227, 375}, {323, 375}, {419, 375}, {41, 435},
        {200, 435}, {359, 435}, {426, 469},
    };
    /**
     * Fourteen pairs, four of which (108,35), (386,35), (189,358) and (463,59) also appear in
     * towerPositions.
     */
    public static final int[][] startPanelOffsets = {
        {123, 83}, {245, 25}, {108, 35}, {386, 35},
        {180, 110}, {156, 168}, {315, 168}, {272, 174},
        {121, 203}, {225, 203}, {84, 262}, {250, 285},
        {189, 358}, {463, 59},
    };
    /**
     * Five blocks of ten triples of bytes. Each value is -1 or a positive number up to 6, and
     * every triple has at least one positive value.
     */
    public static final byte[][][] layoutMasks = {
        {
            {1, -1, -1}, {1, -1, -1}, {1, -1, -1}, {1, -1, -1}, {-1, 1, -1},
            {-1, 1, -1}, {2, -1, -1}, {2, -1, -1}, {2, -1, -1}, {2, -1, -1},
        },
        {
            {1, -1, -1}, {1, -1, -1}, {1, -1, -1}, {2, -1, -1}, {2, -1, -1},
            {-1, 1, -1}, {1, -1, -1}, {-1, 1, -1}, {2, -1, -1}, {1, -1, -1},
        },
        {
            {-1, 1, -1}, {-1, 1, -1}, {1, 1, -1}, {1, 1, -1}, {2, -1, -1},
            {2, -1, -1}, {3, -1, -1}, {3, -1, -1}, {-1, 1, -1}, {-1, 2, -1},
        },
        {
            {-1, 2, -1}, {3, -1, -1}, {-1, -1, 1}, {-1, 2, -1}, {-1, 2, -1},
            {-1, -1, 2}, {2, -1, -1}, {1, -1, 1}, {2, -1, -1}, {-1, 1, 1},
        },
        {
            {1, 1, 1}, {2, -1, 1}, {-1, -1, 2}, {1, 1, -1}, {-1, 3, -1},
            {2, 2, -1}, {-1, -1, 2}, {6, -1, -1}, {-1, -1, 3}, {1, 2, 2},
        },
    };
    /**
     * Five x, y pairs.
     */
    public static final int[][] markerPositions = {
        {230, 460}, {316, 504}, {571, 91}, {3, 432}, {577, 81},
    };
    /**
     * Five pairs; the first two repeat hudPositions.
     */
    public static final int[][] labelPositions = {
        {90, 25}, {284, 25}, {71, 100}, {36, 202}, {224, 202},
    };
    /**
     * Seven pairs, four of which also occur in startPanelOffsets.
     */
    public static final int[][] towerPositions = {
        {108, 35}, {386, 35}, {76, 251}, {189, 358}, {463, 59}, {131, 104}, {201, 219},
    };
    /**
     * Rows differ in length (4 or 5), and some numbers appear in several rows. There are six rows,
     * matching shopRowYs and shopRowYsAlt.
     */
    public static final int[][] priceNumbers = {
        {1, 2, 3, 4}, {5, 6, 3, 7}, {8, 9, 10, 11}, {8, 9, 10, 12, 13},
        {14, 15, 16, 17}, {18, 17, 19, 20},
    };
    /**
     * The first value is -1 here as well. Apart from row 1 (262), the y values rise 122, 167, 205,
     * 245, 285.
     */
    public static final int[][] shopRowYs = {
        {-1, 122}, {-1, 262}, {-1, 167}, {-1, 205}, {-1, 245}, {-1, 285},
    };
    /**
     * Same as shopRowYs, except rows 2 to 5 are 5 lower. For example, 167 becomes 162.
     */
    public static final int[][] shopRowYsAlt = {
        {-1, 122}, {-1, 262}, {-1, 162}, {-1, 200}, {-1, 240}, {-1, 280},
    };
    /**
     * As in cdqRowYs, shopDialogRowYs and pillShopRowYs, the first column is -1 in every row.
     */
    public static final int[][] cdqBuyRowYs = {
        {-1, 228}, {-1, 225}, {-1, 228}, {-1, 116}, {-1, 148}, {-1, 179}, {-1, 248}, {-1, 278},
    };
    /**
     * Eight rows, the same count as cdqBuyRowYs.
     */
    public static final int[][] shopDialogRowYs = {
        {-1, 223}, {-1, 215}, {-1, 218}, {-1, 282}, {-1, 97}, {-1, 133}, {-1, 167}, {-1, 262},
    };
    /**
     * Eight rows. The first two equal those of shopDialogRowYs.
     */
    public static final int[][] pillShopRowYs = {
        {-1, 223}, {-1, 215}, {-1, 214}, {-1, 167}, {-1, 93}, {-1, 147}, {-1, 238}, {-1, 273},
    };
    /**
     * Five rows of ten indices. Each row draws from its own range (0–3, 4–6, 7–9, 14–16, 10–13),
     * and together the ranges cover 0 to 16 with no overlap.
     */
    public static final int[][] frameSequences = {
        {1, 0, 1, 3, 0, 1, 3, 2, 2, 1},
        {4, 5, 4, 5, 5, 4, 4, 6, 6, 5},
        {7, 8, 9, 9, 8, 7, 8, 9, 7, 8},
        {16, 15, 14, 16, 15, 14, 15, 16, 15, 16},
        {11, 10, 12, 13, 11, 10, 12, 13, 11, 10},
    };
}
