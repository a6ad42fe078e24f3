/*
 * A news or study item that can travel between components in a Parcel. It has seven string fields,
 * written by writeToParcel and rebuilt field by field by CREATOR. The order in writeToParcel and
 * createFromParcel must stay identical, because a Parcel holds values by position, not by name. A
 * new field has to be added at the same place in both.
 */
package com.lannelor.ekto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习资料（新闻）条目，以 "News" 为键在 Intent 中传递，所以实现 Parcelable。
 */
public class News implements Parcelable {
	private String newsid;// 新闻id
	private String newstitle;// 新闻标题
	private String topstatus;// 置顶状态，1为置顶
	private String typeid1;// 大类编号，9为测试题
	private String typeid2;// 小类编号
	private String typename1;// 大类名称
	private String typename2;// 小类名称

	/**
	 * Zero, because the object holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 写入顺序与 CREATOR 的读取顺序一致
		dest.writeString(newsid);
		dest.writeString(newstitle);
		dest.writeString(topstatus);
		dest.writeString(typeid1);
		dest.writeString(typeid2);
		dest.writeString(typename1);
		dest.writeString(typename2);
	}

	/**
	 * Android looks this static field up by name when unmarshalling, so it must stay named
	 * CREATOR. Each readString call consumes the next value in the order it was written.
	 */
	public static Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		public News createFromParcel(Parcel source) {
			News news = new News();
			news.newsid = source.readString();
			news.newstitle = source.readString();
			news.topstatus = source.readString();
			news.typeid1 = source.readString();
			news.typeid2 = source.readString();
			news.typename1 = source.readString();
			news.typename2 = source.readString();
			return news;
		}

		// Used when unmarshalling arrays; the entries start as null.
		public News[] newArray(int size) {
			return new News[size];
		}
	};

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getTopstatus() {
		return topstatus;
	}

	public void setTopstatus(String topstatus) {
		this.topstatus = topstatus;
	}

	public String getTypeid1() {
		return typeid1;
	}

	public void setTypeid1(String typeid1) {
		this.typeid1 = typeid1;
	}

	public String getTypeid2() {
		return typeid2;
	}

	public void setTypeid2(String typeid2) {
		this.typeid2 = typeid2;
	}

	public String getTypename1() {
		return typename1;
	}

	public void setTypename1(String typename1) {
		this.typename1 = typename1;
	}

	public String getTypename2() {
		return typename2;
	}

	public void setTypename2(String typename2) {
		this.typename2 = typename2;
	}
}
