/*
 * Plain on/off flags with no logic. The first field is named _default because default itself is a
 * Java keyword.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：推送设置，每项一个开关；保存时以同名参数提交 (0/1)
 */
public class PushMessageConfigModel {
	public boolean _default;
	public boolean isopen;
	public boolean isbonuscodepush;
	public boolean highresult;
	public boolean matchresult;
	public boolean isissuepush;
	public boolean isdontdisturb;
	public boolean isnewfans;
	public boolean iscomment;
	public boolean isatme;
	public boolean isreward;
	public boolean ismyfocus;
	public boolean recommendpush;
	public boolean packagepush;
}
