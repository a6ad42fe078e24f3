/*
 * Holds one wrong-answer summary record as four strings (title, news id, count and score) and lets
 * Android pass it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must visit the fields in the same order, because a Parcel is read back by position.
 */
package com.lannelor.ekto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorList implements Parcelable {
	/**
	 * 错误题目
	 */
	private String errortitle;
	/**
	 * 新闻id
	 */
	private String newsid;
	/**
	 * 错误次数
	 */
	private String errorcount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is errortitle, newsid, errorcount, errorscore. errorscore is written fourth
		// even though it is declared last, and createFromParcel reads in exactly this order.
		dest.writeString(errortitle);
		dest.writeString(newsid);
		dest.writeString(errorcount);
		dest.writeString(errorscore);
	}

	/**
	 * Android looks this field up by the name CREATOR when it rebuilds an ErrorList from a Parcel.
	 */
	public static Parcelable.Creator<ErrorList> CREATOR = new Parcelable.Creator<ErrorList>() {
		public ErrorList createFromParcel(Parcel source) {
			ErrorList errorlist = new ErrorList();
			errorlist.errortitle = source.readString();
			errorlist.newsid = source.readString();
			errorlist.errorcount = source.readString();
			errorlist.errorscore = source.readString();
			return errorlist;
		}

		@Override
		public ErrorList[] newArray(int size) {
			return new ErrorList[size];

		}
	};

	public String getErrortitle() {
		return errortitle;
	}

	public void setErrortitle(String errortitle) {
		this.errortitle = errortitle;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getErrorcount() {
		return errorcount;
	}

	public void setErrorcount(String errorcount) {
		this.errorcount = errorcount;
	}

	public String getErrorscore() {
		return errorscore;
	}

	public void setErrorscore(String errorscore) {
		this.errorscore = errorscore;
	}

	/**
	 * 错误得分
	 */
	private String errorscore;
}
