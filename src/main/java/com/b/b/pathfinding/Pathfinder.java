package com.b.b.pathfinding;

import java.util.LinkedList;
import java.util.List;

/**
 * 寻路算法实现
 * 
 */
public final class Pathfinder
{
  /** 场景网格 */
  private PathNode[][] grid;
  private NodeFactory nodeFactory;
  /** open列表 */
  private List openList;
  /** close列表 */
  private List closedList;
  private boolean done = false;
  protected int maxColumn;
  protected int maxRow;
  /**
   * Static, so every Pathfinder shares it. While false, only the four straight neighbours are
   * searched.
   */
  protected static boolean diagonalMoves = false;


  public Pathfinder(NodeFactory factory)
  {
    // prepare node array
    nodeFactory = factory;
    // The grid is fixed at 15 by 10. maxColumn and maxRow are the last valid indexes, not sizes.
    grid = new PathNode[15][10];
    maxColumn = 14;
    maxRow = 9;
    initGrid();
  }


  public final void setNodeOpen(int column, int row, boolean open)
  {
    // No bounds check. column must be 0..14 and row 0..9, or the array access throws.
    grid[column][row].setOpen(open);
  }


  public final boolean isNodeOpen(int column, int row)
  {
    return grid[column][row].isOpen();
  }


  /**
   * Builds a path from searchTarget back to searchOrigin by following parent
   * links.
   */
  private static List buildPath(PathNode searchOrigin, PathNode searchTarget)
  {
    LinkedList path = new LinkedList();
    boolean done = searchTarget.equals(searchOrigin);
    PathNode currentNode = searchTarget;


    // Follows parent links back from the target. The origin itself is not added, so the list
    // starts at the first step and ends at the target, and a target on the origin gives an empty list.
    while (!done)
    {
      path.addFirst(currentNode);
      currentNode = currentNode.getParent();
      // stop when we reached the start
      done = currentNode.equals(searchOrigin);
    }


    return path;
  }


  private void initGrid()
  {
    for (int i = 0; i <= maxColumn; i++)
    {
      for (int j = 0; j <= maxRow; j++)
      {
        grid[i][j] = nodeFactory.createNode(i, j);
      }
    }
  }


  /** Returns the cheapest node in the open list. */
  private PathNode popCheapest()
  {
    int i = 0;
    // Linear scan over a non-empty list. On equal f the earliest node is kept because the test is
    // strict. The node is not removed here.
    PathNode tmpNode = (PathNode)openList.get(0);
    while (i < openList.size())
    {
      if (((PathNode)openList.get(i)).getFCost() < tmpNode.getFCost())
      {
        tmpNode = (PathNode)openList.get(i);
      }
      i++;
    }
    // tmpNode now contains the cheapest node


    return tmpNode;
  }


  /** Retrieves a PathNode at a given location */
  private PathNode nodeAt(int column, int row)
  {
    return grid[column][row];
  }


  /**
   * Finds a path using the A* algorithm.
   */
  public final List findPath(int startColumn, int startRow, int targetColumn, int targetRow)
  {
    // Only the lists are reset between searches. Parent and costs on nodes are overwritten when a
    // node is first opened in this search.
    done = false;
    openList = new LinkedList();
    closedList = new LinkedList();
    openList.add(grid[startColumn][startRow]); // add start node to open list


    // keep trying to find a path while we still have something to try
    while (!done)
    {
      PathNode currentNode = popCheapest();
      closedList.add(currentNode);
      // remove matches by equals, that is by column and row.
      openList.remove(currentNode);


      // found target ?
      if (currentNode.getColumn() == targetColumn && currentNode.getRow() == targetRow)
      {
        // The returned path excludes the start cell.
        return buildPath(grid[startColumn][startRow], currentNode);
      }


      int currentCol = currentNode.getColumn();
      int currentRow = currentNode.getRow();


      PathNode tmpNode = null;
      List paths = new LinkedList();


      // 计算8方向可达到的路点
      if (currentCol > 0)
      {
        tmpNode = nodeAt(currentCol - 1, currentRow);
        // Blocked cells and already closed cells are skipped.
        if (tmpNode.isOpen() && !closedList.contains(tmpNode))
        {
          // Recorded on the neighbour so the later cost update uses 10 here and 14 for diagonals.
          tmpNode.setDiagonal(false);
          paths.add(tmpNode);
        }
      }


      if (currentCol < maxColumn)
      {
        tmpNode = nodeAt(currentCol + 1, currentRow);
        if (tmpNode.isOpen() && !closedList.contains(tmpNode))
        {
          tmpNode.setDiagonal(false);
          paths.add(tmpNode);
        }
      }


      if (currentRow > 0)
      {
        tmpNode = nodeAt(currentCol, currentRow - 1);
        if (tmpNode.isOpen() && !closedList.contains(tmpNode))
        {
          tmpNode.setDiagonal(false);
          paths.add(tmpNode);
        }
      }


      if (currentRow < maxRow)
      {
        tmpNode = nodeAt(currentCol, currentRow + 1);
        if (tmpNode.isOpen() && !closedList.contains(tmpNode))
        {
          tmpNode.setDiagonal(false);
          paths.add(tmpNode);
        }
      }


      if (diagonalMoves)
      {
        // Diagonal Steps
        if (currentCol < maxColumn && currentRow < maxRow)
        {
          tmpNode = nodeAt(currentCol + 1, currentRow + 1);
          if (tmpNode.isOpen() && !closedList.contains(tmpNode))
          {
            tmpNode.setDiagonal(true);
            paths.add(tmpNode);
          }
        }


        if (currentCol > 0 && currentRow > 0)
        {
          tmpNode = nodeAt(currentCol - 1, currentRow - 1);
          if (tmpNode.isOpen() && !closedList.contains(tmpNode))
          {
            tmpNode.setDiagonal(true);
            paths.add(tmpNode);
          }
        }


        if (currentCol > 0 && currentRow < maxRow)
        {
          tmpNode = nodeAt(currentCol - 1, currentRow + 1);
          if (tmpNode.isOpen() && !closedList.contains(tmpNode))
          {
            tmpNode.setDiagonal(true);
            paths.add(tmpNode);
          }
        }


        if (currentCol < maxColumn && currentRow > 0)
        {
          tmpNode = nodeAt(currentCol + 1, currentRow - 1);
          if (tmpNode.isOpen() && !closedList.contains(tmpNode))
          {
            tmpNode.setDiagonal(true);
            paths.add(tmpNode);
          }
        }
      }


      for (int i = 0; i < paths.size(); i++)
      {
        PathNode neighbor = (PathNode)paths.get(i);
        // A newly opened node gets its parent, h and g. A node already open is re-parented only
        // when this route gives a lower g. h is not recomputed because the target is the same.
        if (!openList.contains(neighbor))
        {
          neighbor.setParent(currentNode);
          neighbor.computeH(grid[targetColumn][targetRow]);
          // compute g from the current node
          neighbor.updateGFrom(currentNode);
          openList.add(neighbor);
        }
        else if (neighbor.getGCost() > (neighbor.gCostVia(currentNode)))
        {
          neighbor.setParent(currentNode);
          neighbor.updateGFrom(currentNode);
        }
      }


      // if there is no way to construct a path, return an empty list
      if (openList.isEmpty())
      {
        return new LinkedList();
      }
    }


    // if no path found
    return null;
  }
}
