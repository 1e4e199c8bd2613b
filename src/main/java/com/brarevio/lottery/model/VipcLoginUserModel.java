/*
 * Holds a login user's id, tokens, flags and third-party account names. The three-argument
 * constructor sets only the id and the two token strings and leaves the other strings empty.
 */
package com.brarevio.lottery.model;

public class VipcLoginUserModel {
	public ThirdLogin third;
	public class ThirdLogin{
		public String weiboName;
		public String weixinName;
		public String qqName;
		public int cnt;
	}

	public String _id = "";
	public boolean hasPassword;
	public boolean renamed;
	public String mobile = "";
	public String nickname = "";

	public VipcLoginUserModel() {

	}

	public VipcLoginUserModel(String _id, String utk, String nutk) {
		this._id = _id;
		this.utk = utk;
		this.nutk = nutk;
	}

	public String utk = "";
	public String nutk = "";
}
