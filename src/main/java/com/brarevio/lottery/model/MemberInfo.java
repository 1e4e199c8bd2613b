/*
 * Holds a member's phone, balance, nickname and picture; nickname and picture default to empty.
 */
package com.brarevio.lottery.model;

public class MemberInfo {
	public String phone;
	public double account;	/*余额*/

	public String nickname = "";
	public String pic = "";
}
