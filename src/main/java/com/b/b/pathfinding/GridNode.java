/*
 * Grid node whose h estimate is the Manhattan distance times 10, the same scale as PathNode's
 * straight step cost.
 */
package com.b.b.pathfinding;

/**
 * tiled based寻路路点实现类
 */
public final class GridNode extends PathNode
{
  public GridNode(int column, int row)
  {
    super(column, row);
  }


  /** 取绝对值 */
  private static int abs(int i)
  {
    return i <= 0 ? -i : i;
  }


  /**
   * 采用曼哈顿距离寻路
   */
  @Override
  public final void computeH(PathNode target)
  {
    setHCost((abs(getColumn() - target.getColumn()) + abs(getRow() - target.getRow())) * 10);
  }
}
