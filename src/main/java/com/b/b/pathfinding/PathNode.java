/*
 * Holds the per-cell A* search state: a parent link, the g cost from the start, the h estimate to
 * the target and an open (walkable) flag. Subclasses supply computeH. updateGFrom and gCostVia
 * both charge 10 for a straight step or 14 for a diagonal one, plus extraCost. The diagonal flag
 * picks between the two, so it must be set for the step into this node before either is called.
 * Equality and hash depend only on column and row.
 */
package com.b.b.pathfinding;

public abstract class PathNode
{
  private PathNode parent;
  private int gCost;


  /** 目标点距离 */
  private int hCost;


  /** 是否open状态，可作为寻路路径 */
  private boolean open;
  
  private int column;
  private int row;
  private boolean diagonal;
  /** 额外估价 */
  private int extraCost;


  public PathNode(int column, int row)
  {
    this.column = column;
    this.row = row;
    this.open = true;
    extraCost = 0;
  }


  /** 估算(column, row)点到目标点的距离 */
  public abstract void computeH(PathNode target);


  /** 当从一个相邻点(column, row)直接或斜向移动到当前点的时候，更新g值然后得到f值 */
  public final void updateGFrom(PathNode priorNode)
  {
    if (diagonal)
    {
      updateG(priorNode,14);
    }
    else
    {
      updateG(priorNode,10);
    }
  }
  
  private void updateG(PathNode priorNode,int step)
  {
    // Example: prior g 20, a diagonal step of 14 and extraCost 0 give 34.
    gCost = priorNode.gCost + step + extraCost;
  }


   
  /** 根据相邻点及本次移动方式，计算到达本点的g值 */
  public final int gCostVia(PathNode previousNode)
  {
    if (diagonal)
    {
      return previousNode.gCost + 14 + extraCost;
    }
    else
    {
      return previousNode.gCost + 10 + extraCost;
    }
  }


  public final int getColumn()
  {
    return column;
  }


  public final int getRow()
  {
    return row;
  }


  public final boolean isOpen()
  {
    return open;
  }


  protected final void setHCost(int hCost)
  {
    this.hCost = hCost;
  }


  public final void setParent(PathNode parent)
  {
    this.parent = parent;
  }


  public final void setOpen(boolean open)
  {
    this.open = open;
  }


  public final void setDiagonal(boolean diagonal)
  {
    this.diagonal = diagonal;
  }


  public final int getGCost()
  {
    return gCost;
  }


  public final PathNode getParent()
  {
    return parent;
  }


  public final int getFCost()
  {
    return gCost + hCost;
  }


  @Override
  public boolean equals(Object obj)
  {
    boolean isEqual = false;
    if (obj != null && getClass() == obj.getClass())
    {
      PathNode node = (PathNode)obj;
      isEqual = column == node.column && row == node.row;
    }
    return isEqual;
  }


  @Override
  public int hashCode()
  {
    // Equal nodes have the same column and row, so they hash alike; (2, 3) gives 53 * 17 + 3 =
    // 904.
    return (column + 51) * 17 + row;
  }


  @Override
  public String toString()
  {
    return "(" + column + ", " + row + "):"+ " h: " + hCost + " g: " + gCost+" f: "+(getFCost());
  }
}
