/*
 * Fixes the integer ids under which AudioManager registers each sound effect, plus tables that
 * group those ids. Each base constant starts a contiguous block whose length is the file count
 * registered for it, and the blocks leave gaps so none overlap. The alias ids and the group arrays
 * copy the base values when the class initializes, so later assigning a new value to a base field
 * changes neither.
 */
package com.b.b;

/**
 * 音效 ID 常量与分组表。
 */
public final class SoundIds
{
    /**
     * Blocks in use are 0 to 17, 20 to 23, 30 to 47, 50 to 51, 60 to 78, 80 to 84, 90 to 98, 100
     * to 111, 115 to 123, 125 to 130, 135 to 142 and 145 to 151. For example, bygStoryBase 60 plus
     * 19 files ends at 78.
     */
    public static int gzgStoryBase = 0;
    public static int gzgSkillBase = 20;
    public static int xlmStoryBase = 30;
    public static int xlmSkillBase = 50;
    public static int bygStoryBase = 60;
    public static int bygSkillBase = 80;
    public static int cgBase = 90;
    public static int dkBase = 100;
    public static int xfgBase = 115;
    public static int fjBase = 125;
    public static int mmBase = 135;
    public static int xlgBase = 145;
    /**
     * From here the single ids and small blocks sit back to back. exitBase 158 holds 158 to 160
     * and skillBase 161 holds 161 to 166, so the next free id is button at 167.
     */
    public static int carDi      =155;
    public static int carRun     =156;
    public static int wuya       =157;
    public static int exitBase   =158;
    public static int skillBase  =161;
    public static int button     =167;
    public static int pass       =168;
    public static int over       =169;
    public static int sword  = 170;
    public static int lei   =   171;
    public static int passBg =   172;

    /**
     * yinfuBase 185 holds 185 to 190. mouseBase 209 holds 209 and 210, well before fmXlm at 215.
     */
    public static int yinfuBase =   185;
    public static int runButton = 200;
    public static int runJia = 201;
    public static int runZu = 202;
    public static int runNo = 203;
    public static int runThrow = 204;
    public static int runDown = 205;
    public static int runYun = 206;
    public static int runOver = 207;
    public static int runJiao = 208;
    public static int mouseBase = 209;
    public static int fmXlm = 215;
    public static int fmSn = 216;
    public static int runPo = 230;
    public static int runNoPo = 231;
    // Played under these names; each reuses a registered id.
    public static int hitSound = runNo;
    public static int quakeSound = lei;
    public static int trapPlaced = runZu;
    public static int dropSound = runDown;
    public static int riseSound = fmXlm;
    public static int slideSound = runThrow;


    /**
     * Four groups drawn from the xfg block, ids 115 to 122. xfgBase + 8, id 123, is registered but
     * appears in no group.
     */
    public static final int[][] storyGroups =
    {
        {
            xfgBase + 0, xfgBase + 1
        },
        {
            xfgBase + 2, xfgBase + 3, xfgBase + 4
        },
        {
            xfgBase + 5
        },
        {
            xfgBase + 6, xfgBase + 7
        }
    };
    /**
     * Groups drawn from the mm block, 135 to 142, with mmBase + 5 (140) left out. The first group
     * lists mmBase + 2 and + 3, and the second lists + 0 and + 1.
     */
    public static final int[][] skillGroups =
    {
        {
            mmBase + 2, mmBase + 3
        },
        {
            mmBase + 0, mmBase + 1
        },
        {
            mmBase + 4
        },
        {
            mmBase + 6, mmBase + 7
        }
    };
    /**
     * Covers all nine cg ids, 90 to 98, once each; the group sizes are 2, 4, 1 and 2.
     */
    public static final int[][] cgGroups =
    {
        {
            cgBase + 0, cgBase + 5
        },
        {
            cgBase + 1, cgBase + 2, cgBase + 3, cgBase + 4
        },
        {
            cgBase + 6
        },
        {
            cgBase + 7, cgBase + 8
        }
    };
    /**
     * Seven groups over the twelve dk ids, 100 to 111. dkBase + 2 (102) is in both the first and
     * the third group, so an id can belong to more than one group.
     */
    public static final int[][] dkGroups =
    {
        {
            dkBase + 0, dkBase + 1, dkBase + 2, dkBase + 4
        },
        {
            dkBase + 5
        },
        {
            dkBase + 2, dkBase + 3
        },
        {
            dkBase + 6
        },
        {
            dkBase + 7
        },
        {
            dkBase + 8, dkBase + 9, dkBase + 10
        },
        {
            dkBase + 11
        }
    };
    /**
     * Four groups over the seven xlg ids, 145 to 151, each used once. Ids in the exit block (158
     * to 160) are not referenced here.
     */
    public static final int[][] exitGroups =
    {
        {
            xlgBase + 0, xlgBase + 1, xlgBase + 2
        },
        {
            xlgBase + 3, xlgBase + 5
        },
        {
            xlgBase + 4
        },
        {
            xlgBase + 6
        }
    };
    /**
     * Indexed as chapterGroups[chapter][group][slot]. Chapter 0 uses gzg story ids, chapter 1 xlm
     * story ids and chapter 2 byg story ids, with seven groups each. Ids can repeat, as
     * gzgStoryBase + 9 does twice in group 3 of chapter 0, and groups 0 and 2 of the first two
     * chapters hold the same lists.
     */
    public static int chapterGroups[][][] =
    {
        {
            {
                gzgStoryBase + 2, gzgStoryBase + 17, gzgStoryBase + 5, gzgStoryBase + 3, gzgStoryBase + 4, gzgStoryBase + 14, gzgStoryBase + 16,
                gzgStoryBase + 12
            },
            {
                gzgStoryBase + 14, gzgStoryBase + 16, gzgStoryBase + 12
            },
            {
                gzgStoryBase + 2, gzgStoryBase + 17, gzgStoryBase + 5, gzgStoryBase + 3, gzgStoryBase + 4, gzgStoryBase + 14, gzgStoryBase + 16,
                gzgStoryBase + 12
            }, {
            gzgStoryBase + 6, gzgStoryBase + 9, gzgStoryBase + 9
        }, {
            gzgStoryBase + 10, gzgStoryBase + 7, gzgStoryBase + 13, gzgStoryBase + 1
        }, {
            gzgStoryBase + 3, gzgStoryBase + 4, gzgStoryBase + 0, gzgStoryBase + 5, gzgStoryBase + 11, gzgStoryBase + 13, gzgStoryBase + 10
        }, {
            gzgStoryBase + 2, gzgStoryBase + 8, gzgStoryBase + 13, gzgStoryBase + 15
        }
        },
        {
            {
                xlmStoryBase + 0, xlmStoryBase + 3, xlmStoryBase + 4, xlmStoryBase + 6, xlmStoryBase + 7, xlmStoryBase + 10, xlmStoryBase + 11,
                xlmStoryBase + 12, xlmStoryBase + 13
            },
            {
                xlmStoryBase + 6, xlmStoryBase + 7, xlmStoryBase + 10, xlmStoryBase + 11
            },
            {
                xlmStoryBase + 0, xlmStoryBase + 3, xlmStoryBase + 4, xlmStoryBase + 6, xlmStoryBase + 7, xlmStoryBase + 10, xlmStoryBase + 11,
                xlmStoryBase + 12, xlmStoryBase + 13
            },
            {
            xlmStoryBase + 14, xlmStoryBase + 16, xlmStoryBase + 17
        },
            {
            xlmStoryBase + 2, xlmStoryBase + 5
        },
            {
            xlmStoryBase + 0, xlmStoryBase + 1, xlmStoryBase + 8, xlmStoryBase + 9, xlmStoryBase + 10, xlmStoryBase + 15
        },
            {
            xlmStoryBase + 7, xlmStoryBase + 13, xlmStoryBase + 10
        }
        },
        {
            {
                bygStoryBase + 0, bygStoryBase + 1, bygStoryBase + 18, bygStoryBase + 5, bygStoryBase + 6, bygStoryBase + 7, bygStoryBase + 8,
                bygStoryBase + 10, bygStoryBase + 12, bygStoryBase + 14
            },
            {
                bygStoryBase + 0, bygStoryBase + 7, bygStoryBase + 12, bygStoryBase + 14
            },
            {
                bygStoryBase + 1, bygStoryBase + 5, bygStoryBase + 7, bygStoryBase + 10, bygStoryBase + 14, bygStoryBase + 11
            },
            {
                bygStoryBase + 16, bygStoryBase + 17, bygStoryBase + 15
            },
            {
                bygStoryBase + 4, bygStoryBase + 2
            },
            {
                bygStoryBase + 0, bygStoryBase + 1, bygStoryBase + 18, bygStoryBase + 3, bygStoryBase + 9, bygStoryBase + 11, bygStoryBase + 13
            },
            {
                bygStoryBase + 1, bygStoryBase + 3, bygStoryBase + 8, bygStoryBase + 12, bygStoryBase + 14, bygStoryBase + 18
            }
        }
    };
    /**
     * Six all-zero int arrays of lengths 5, 7, 7, 4, 7 and 12; nothing in this class writes to
     * them.
     */
    public static final int[][] slotCounts =
    {
        new int[5], new int[7], new int[7], new int[4], new int[7], new int[12]
    };

}
