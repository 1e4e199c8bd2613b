package com.brarevio.lottery.model;

/**
 * 类描述：接口返回的通用外层结构 (status 0 = 成功)
 */
public class BaseDataModel<T> {
	/**
	 * Starts at -1, so an instance that no reply was parsed into never reads as a success.
	 */
	public int status = -1;
	public String msg;
	public T model;
	public AdditionModel addition;
}
