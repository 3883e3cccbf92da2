/*
 * Checks Pathfinder on the grid GridNodeFactory builds, by walling column 5 and asking for routes
 * across it. Leaving row 9 open lets a route through, while closing rows 0 to 9 leaves none.
 */
package com.b.b.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class PathfinderTest {
	@Test
	public void routeGoesAroundBlockedCellsAndEndsOnTheTarget() {
		Pathfinder pathfinder = new Pathfinder(new GridNodeFactory());
		for (int row = 0; row < 9; row++)
			pathfinder.setNodeOpen(5, row, false);
		// findPath takes the start column and row, then the target's. The list it returns leaves
		// out the start cell.
		List path = pathfinder.findPath(4, 0, 6, 0);
		PathNode last = (PathNode) path.get(path.size() - 1);
		assertEquals(6, last.getColumn());
		assertEquals(0, last.getRow());
		// down the wall to row 9, across, and back up: 9 + 2 + 9 steps, the start left out
		assertEquals(20, path.size());
		for (Object step : path)
			assertTrue(((PathNode) step).isOpen());
	}

	@Test
	public void noRouteGivesAnEmptyPath() {
		Pathfinder pathfinder = new Pathfinder(new GridNodeFactory());
		for (int row = 0; row <= 9; row++)
			pathfinder.setNodeOpen(5, row, false);
		assertTrue(pathfinder.findPath(4, 0, 6, 0).isEmpty());
	}

	@Test
	public void aRouteToItsOwnCellIsEmpty() {
		// A route to its own cell has no steps, so it looks the same as having no route.
		assertTrue(new Pathfinder(new GridNodeFactory()).findPath(3, 3, 3, 3).isEmpty());
	}
}
