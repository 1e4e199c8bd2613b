package com.brarevio.lottery.model;

/**
 * Only the status of a reply; 103 means the login has expired.
 */
public class BaseStatusModel {
	public int status;
}
