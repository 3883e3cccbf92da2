/*
 * Copies a scene's level grid into a Pathfinder. Cells with a positive value become closed nodes,
 * and zero or negative cells, including exits marked -1, stay open. findPath searches from one
 * cell to every exit and keeps the shortest route. occupy claims a free cell in both the copied
 * grid and the graph.
 */
package com.b.a.battle;

import com.b.b.pathfinding.GridNodeFactory;
import com.b.b.pathfinding.Pathfinder;

import java.util.List;

public final class PathMap {
	private BattleScene level;
	public int[][] grid;
	public int[][] exits;
	private Pathfinder graph;

	public PathMap(BattleScene aLevel) {
		level = aLevel;

		buildGraph();
	}

	private void buildGraph() {
		LevelData levelMap = level.levelMap;

		grid = new int[10][15];

		graph = new Pathfinder(new GridNodeFactory());

		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 15; x++) {
                int value = levelMap.grid[y][x];

                if (value > 0) {
                    graph.setNodeOpen(x, y, false);
                }
                else {
                    graph.setNodeOpen(x, y, true);
                }

                grid[y][x] = value;
			}
		}

		exits = levelMap.exits;
	}

    // Shortest path from (x, y) to any exit, or null if none is reachable
    public final List findPath(int x, int y) {
        List path = null;

        for (int i = 0; i < exits.length; i++) {
            int exitX = exits[i][1];
            // Exits are stored row first, so index 0 is y and index 1 is x.
            int exitY = exits[i][0];

            // Starting on an exit throws an Error instead of returning a zero-length path.
            if (x == exitX && y == exitY) {
                throw new Error("\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd!!");
            }

            List result = graph.findPath(x, y, exitX, exitY);
            if (result != null && result.size() != 0) {
                // The strict less-than keeps the earlier exit on a tie; for example, paths of
                // length 5 and then 3 return the 3-step path.
                if (path == null || result.size() < path.size()) {
                    path = result;
                }
            }
        }

        return path;
    }

	/**
	 * Only the graph changes here, not grid, so occupy() still checks the old grid value.
	 */
	public final void setWalkable(int x, int y, boolean walkable) {
		graph.setNodeOpen(x, y, walkable);
	}

	public final boolean occupy(int x, int y) {
		boolean result = false;
		// Only cells holding 0 can be claimed, so exits (-1) and blocked cells return false.
		if (grid[y][x] == 0) {
			grid[y][x] = 240;
			graph.setNodeOpen(x, y, false);
			result = true;
		}
		return result;
	}

	public final boolean isWalkable(int x, int y) {
		return graph.isNodeOpen(x, y);
	}
}
