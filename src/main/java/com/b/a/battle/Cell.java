/*
 * Mutable holder for one cell's kind, drag flag and x, y position.
 */
package com.b.a.battle;

public final class Cell {
	public int kind;
    public boolean dragging;
	public float x;
	public float y;
}
