/*
 * A plain holder: isreply marks the sender, and the other fields describe the message.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：一条客服消息；isreply 为客服的回复，否则为用户的提问
 */
public class FeedBackModel {
	public boolean isreply;
	public String time;
	public String pic;
	public String content;
}
