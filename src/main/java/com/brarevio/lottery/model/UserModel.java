/*
 * Holds a user's key, id, money, name, master flag and identity fields.
 */
package com.brarevio.lottery.model;

public class UserModel {
	public String key;
	public String id;
	public float money;
	public String name = "";

	public boolean ismaster = false;

	public String idenName = "";
	public String idenCard = "";
	public byte identity;
}
