package com.telvivo.chess;

/**
 * Two players on one device. SKELETON: the engine issue fills this in.
 */
public class PersonEngine extends Engine {

	public PersonEngine(int direction) {
		super(direction);
	}
}
