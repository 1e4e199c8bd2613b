package com.brarevio.lottery.model;

/**
 * 类描述：客服聊天的一行 (cn 名字, ico 头像, ct 时间, master 为用户自己发的)
 */
public class MsgModel {
	public String cn;
	public String ico;
	public String ct;
	public boolean master;
	public int style;
	/**
	 * Built with the row, so callers fill it in right after new MsgModel().
	 */
	public Info info = new Info();

	/**
	 * title and url start empty: rows made from the history never set them, and the adapter
	 * compares them with "".
	 */
	public static class Info {
		public String title = "";
		public String url = "";
		public String img = "";
		public String content = "";
		public int style;
	}
}
