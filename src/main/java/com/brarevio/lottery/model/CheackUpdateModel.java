/*
 * Holds update-check fields; every string defaults to empty and both flags to false.
 */
package com.brarevio.lottery.model;

public class CheackUpdateModel {

	public String apk = "";
	public String content = "";
	public String version = "";
	public boolean must = false;
	public boolean ef = false;
}
