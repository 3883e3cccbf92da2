/*
 * Reads level N from the internal text file dat/level_N. The limit is the fourth space-separated
 * token of the first line. The next ten lines give fifteen grid values each, followed by one line
 * of spawn triples and one line of exit pairs. Any exception is only printed, so a malformed file
 * leaves the later fields null or still zero.
 */
package com.b.a.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class LevelData {
    public int limit;
    public int[][] spawns;
    public int[][] exits;
    public int[][] grid = new int[10][15];

    public LevelData(int level) {
        load(Gdx.files.internal("dat/level_" + level));
    }

    private void load(FileHandle file) {
        try (BufferedReader reader = 
                new BufferedReader(new InputStreamReader(file.read()))) {

            limit = Integer.parseInt(reader.readLine().split(" ")[3]);

            for (int i = 0; i < 10; i++) {
                String[] values = reader.readLine().split(" ");
                for (int j = 0; j < 15; j++) {
                    grid[i][j] = Integer.parseInt(values[j]);
                }
            }

            String[] temp = reader.readLine().split(" ");
            spawns = new int[temp.length / 3][];

            for (int i = 0; i < spawns.length; i++) {
                spawns[i] = new int[3];
                spawns[i][0] = Integer.parseInt(temp[i * 3]);
                // Row numbers are flipped as 9 - n, so a file row of 2 becomes grid row 7.
                spawns[i][1] = 9 - Integer.parseInt(temp[i * 3 + 1]);
                spawns[i][2] = Integer.parseInt(temp[i * 3 + 2]);
            }

			temp = reader.readLine().split(" ");
			exits = new int[temp.length / 2][];
			
            for (int i = 0; i < exits.length; i++) {
                exits[i] = new int[2];
                exits[i][0] = 9 - Integer.parseInt(temp[i * 2]);
                exits[i][1] = Integer.parseInt(temp[i * 2 + 1]);
                // This runs after the grid rows are read, so the -1 exit marker is not overwritten
                // by them.
                grid[exits[i][0]][exits[i][1]] = -1;
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
}
