package com.brarevio.lottery.model;

/**
 * Body of a non-2xx reply.
 */
public class VipcErrorModel {
	public String message;
	public int statusCode;
}
