package com.telvivo.chess;

/**
 * The user against the computer. SKELETON: the engine issue fills this in.
 */
public class AIEngine extends Engine {

	public AIEngine(int direction) {
		super(direction);
	}
}
