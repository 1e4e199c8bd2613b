/*
 * identity may be null, so check it before reading name.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：用户详细资料；identity 为实名认证信息，未认证时为空
 */
public class UserDetailInfoModel {
	public Identity identity;

	public static class Identity {
		public String name;
	}
}
