package com.b.b.pathfinding;

/**
 * Factory class for GridNode instances.
 */
public final class GridNodeFactory implements NodeFactory
{
  @Override
  public final PathNode createNode(int column, int row)
  {
    // Each call returns a new node. Pathfinder calls this once per cell.
    return new GridNode(column, row);
  }
}
