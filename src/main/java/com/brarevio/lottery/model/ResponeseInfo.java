/*
 * Holds only the integer ok field from a response.
 */
package com.brarevio.lottery.model;

public class ResponeseInfo {

	public int ok;
}
