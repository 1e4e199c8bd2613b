/*
 * Holds basic game fields and makes them Parcelable so they can pass between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * Parcel reads are positional. Booleans travel as single bytes of 1 or 0. The two Class fields cls
 * and chartCls are never written, so a copy rebuilt from a parcel has both set to null.
 */
package com.brarevio.lottery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：游戏基本信息
 */
public class GameModel implements Parcelable {
	public String gameCode;
	public String gameName;
	public int picResource;
	public int picResourceUnsale;

	public Class<?> cls;
	public Class<?> chartCls;

	public String wanFa;
	public boolean isGaoPin;
	public int lotteryType;
	public boolean intop = false;
	public String endTime;
	public int st;
	public boolean isSelected = false;

	public GameModel(String gameCode, String gameName) {
		super();
		this.gameCode = gameCode;
		this.gameName = gameName;
	}

	public GameModel(String gameCode, String gameName, int picResource) {
		super();
		this.gameCode = gameCode;
		this.gameName = gameName;
		this.picResource = picResource;
	}

	public GameModel() {

	}

	protected GameModel(Parcel in) {
		gameCode = in.readString();
		gameName = in.readString();
		picResource = in.readInt();
		picResourceUnsale = in.readInt();
		wanFa = in.readString();
		isGaoPin = in.readByte() != 0;
		lotteryType = in.readInt();
		intop = in.readByte() != 0;
		endTime = in.readString();
		st = in.readInt();

		isSelected = in.readByte() != 0;
	}

	/**
	 * CREATOR is the static field the Android framework looks up to rebuild GameModel instances
	 * and arrays from a parcel.
	 */
	public static final Creator<GameModel> CREATOR = new Creator<GameModel>() {
		@Override
		public GameModel createFromParcel(Parcel in) {
			return new GameModel(in);
		}

		@Override
		public GameModel[] newArray(int size) {
			return new GameModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(gameCode);
		parcel.writeString(gameName);
		parcel.writeInt(picResource);
		parcel.writeInt(picResourceUnsale);
		parcel.writeString(wanFa);
		parcel.writeByte((byte) (isGaoPin ? 1 : 0));
		parcel.writeInt(lotteryType);
		parcel.writeByte((byte) (intop ? 1 : 0));
		parcel.writeString(endTime);
		parcel.writeInt(st);

		parcel.writeByte((byte) (isSelected ? 1 : 0));
	}
}
