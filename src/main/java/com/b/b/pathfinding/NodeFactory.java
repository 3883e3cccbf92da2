package com.b.b.pathfinding;

/**
 * Creates the path nodes of the grid.
 */
public interface NodeFactory
{
  /**
   * Called once per grid cell while the grid is built, with column 0..14 and row 0..9.
   */
  public PathNode createNode(int column, int row);
}
