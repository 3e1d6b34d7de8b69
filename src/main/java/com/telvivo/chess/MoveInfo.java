/*
 * Holds one move as source and target board coordinates, each starting at zero.
 */
package com.telvivo.chess;

class MoveInfo {
	public int fromX = 0;
	public int fromY = 0;
	public int toX = 0;
	public int toY = 0;

}
