/*
 * Carries two user entries side by side in one object, all kept as strings. Each entry has a user
 * id, name, title, three photo id/url pairs plus a fourth photo url, like and comment counts,
 * university and gender. Fields ending in 1 form the first entry and fields ending in 2 the
 * second. The object moves between Android components as a Parcelable: writeToParcel flattens all
 * 28 strings and CREATOR rebuilds them in the same sequence, so the two methods must change
 * together. Every other member is a plain getter or setter.
 */
package com.lannelor.ekto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeList implements Parcelable {
	/**
	 * Values are stored exactly as received, with no parsing, so counts such as likecount1 stay
	 * text.
	 */
	private String userid1;
	private String username1;
	private String title1;
	private String photoid_a1;
	private String photourl_a1;
	private String photoid_b1;
	private String photourl_b1;
	private String photoid_c1;
	private String photourl_c1;
	private String likecount1;
	private String commentcount1;
	private String university1;
	private String gender1;

	/**
	 * photourl_d1 has no matching photo id field, unlike photourl_a1 to photourl_c1.
	 */
	private String photourl_d1;

	/**
	 * Fields ending in 2 repeat the first entry's layout field for field.
	 */
	private String userid2;
	private String username2;
	private String title2;
	private String photoid_a2;
	private String photourl_a2;
	private String photoid_b2;
	private String photourl_b2;
	private String photoid_c2;
	private String photourl_c2;
	private String likecount2;
	private String commentcount2;
	private String university2;
	private String gender2;

	private String photourl_d2;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The first entry's fourteen strings are written before the second entry's fourteen, 28 in
		// all.
		dest.writeString(userid1);
		dest.writeString(username1);
		dest.writeString(title1);
		dest.writeString(photoid_a1);
		dest.writeString(photourl_a1);
		// photourl_d1 is written right after photourl_a1, not in declaration order, and
		// createFromParcel reads it at the same position. Moving it in only one method would shift
		// every later value by one slot; for example, photoid_b1 would receive photourl_d1's
		// value.
		dest.writeString(photourl_d1);
		dest.writeString(photoid_b1);
		dest.writeString(photourl_b1);
		dest.writeString(photoid_c1);
		dest.writeString(photourl_c1);
		dest.writeString(likecount1);
		dest.writeString(commentcount1);
		dest.writeString(university1);
		dest.writeString(gender1);
		dest.writeString(userid2);
		dest.writeString(username2);
		dest.writeString(title2);
		dest.writeString(photoid_a2);
		dest.writeString(photourl_a2);
		// The second entry uses the same placement: photourl_d2 follows photourl_a2.
		dest.writeString(photourl_d2);
		dest.writeString(photoid_b2);
		dest.writeString(photourl_b2);
		dest.writeString(photoid_c2);
		dest.writeString(photourl_c2);
		dest.writeString(likecount2);
		dest.writeString(commentcount2);
		dest.writeString(university2);
		dest.writeString(gender2);
	}

	/**
	 * Android looks this field up by the name CREATOR when it rebuilds a LikeList or an array of
	 * them.
	 */
	public static Parcelable.Creator<LikeList> CREATOR = new Parcelable.Creator<LikeList>() {
		public LikeList createFromParcel(Parcel source) {
			// Each readString returns the next string in the Parcel, so these assignments must
			// mirror writeToParcel one to one. A null written there comes back as null here.
			LikeList likelist = new LikeList();
			likelist.userid1 = source.readString();
			likelist.username1 = source.readString();
			likelist.title1 = source.readString();
			likelist.photoid_a1 = source.readString();
			likelist.photourl_a1 = source.readString();
			likelist.photourl_d1 = source.readString();
			likelist.photoid_b1 = source.readString();
			likelist.photourl_b1 = source.readString();
			likelist.photoid_c1 = source.readString();
			likelist.photourl_c1 = source.readString();
			likelist.likecount1 = source.readString();
			likelist.commentcount1 = source.readString();
			likelist.university1 = source.readString();
			likelist.gender1 = source.readString();
			likelist.userid2 = source.readString();
			likelist.username2 = source.readString();
			likelist.title2 = source.readString();
			likelist.photoid_a2 = source.readString();
			likelist.photourl_a2 = source.readString();
			likelist.photourl_d2 = source.readString();
			likelist.photoid_b2 = source.readString();
			likelist.photourl_b2 = source.readString();
			likelist.photoid_c2 = source.readString();
			likelist.photourl_c2 = source.readString();
			likelist.likecount2 = source.readString();
			likelist.commentcount2 = source.readString();
			likelist.university2 = source.readString();
			likelist.gender2 = source.readString();
			return likelist;
		}

		@Override
		public LikeList[] newArray(int size) {
			return new LikeList[size];

		}
	};

	public String getUserid1() {
		return userid1;
	}

	public void setUserid1(String userid1) {
		this.userid1 = userid1;
	}

	public String getUsername1() {
		return username1;
	}

	public void setUsername1(String username1) {
		this.username1 = username1;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getPhotoid_a1() {
		return photoid_a1;
	}

	public void setPhotoid_a1(String photoid_a1) {
		this.photoid_a1 = photoid_a1;
	}

	public String getPhotourl_a1() {
		return photourl_a1;
	}

	public void setPhotourl_a1(String photourl_a1) {
		this.photourl_a1 = photourl_a1;
	}

	public String getPhotoid_b1() {
		return photoid_b1;
	}

	public void setPhotoid_b1(String photoid_b1) {
		this.photoid_b1 = photoid_b1;
	}

	public String getPhotourl_b1() {
		return photourl_b1;
	}

	public void setPhotourl_b1(String photourl_b1) {
		this.photourl_b1 = photourl_b1;
	}

	public String getPhotoid_c1() {
		return photoid_c1;
	}

	public void setPhotoid_c1(String photoid_c1) {
		this.photoid_c1 = photoid_c1;
	}

	public String getPhotourl_c1() {
		return photourl_c1;
	}

	public void setPhotourl_c1(String photourl_c1) {
		this.photourl_c1 = photourl_c1;
	}

	public String getLikecount1() {
		return likecount1;
	}

	public void setLikecount1(String likecount1) {
		this.likecount1 = likecount1;
	}

	public String getUniversity1() {
		return university1;
	}

	public void setUniversity1(String university1) {
		this.university1 = university1;
	}

	public String getGender1() {
		return gender1;
	}

	public void setGender1(String gender1) {
		this.gender1 = gender1;
	}

	public String getUserid2() {
		return userid2;
	}

	public void setUserid2(String userid2) {
		this.userid2 = userid2;
	}

	public String getUsername2() {
		return username2;
	}

	public void setUsername2(String username2) {
		this.username2 = username2;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getPhotoid_a2() {
		return photoid_a2;
	}

	public void setPhotoid_a2(String photoid_a2) {
		this.photoid_a2 = photoid_a2;
	}

	public String getPhotourl_a2() {
		return photourl_a2;
	}

	public void setPhotourl_a2(String photourl_a2) {
		this.photourl_a2 = photourl_a2;
	}

	public String getPhotoid_b2() {
		return photoid_b2;
	}

	public void setPhotoid_b2(String photoid_b2) {
		this.photoid_b2 = photoid_b2;
	}

	public String getPhotourl_b2() {
		return photourl_b2;
	}

	public void setPhotourl_b2(String photourl_b2) {
		this.photourl_b2 = photourl_b2;
	}

	public String getPhotoid_c2() {
		return photoid_c2;
	}

	public void setPhotoid_c2(String photoid_c2) {
		this.photoid_c2 = photoid_c2;
	}

	public String getPhotourl_c2() {
		return photourl_c2;
	}

	public void setPhotourl_c2(String photourl_c2) {
		this.photourl_c2 = photourl_c2;
	}

	public String getLikecount2() {
		return likecount2;
	}

	public void setLikecount2(String likecount2) {
		this.likecount2 = likecount2;
	}

	public String getUniversity2() {
		return university2;
	}

	public void setUniversity2(String university2) {
		this.university2 = university2;
	}

	public String getGender2() {
		return gender2;
	}

	public void setGender2(String gender2) {
		this.gender2 = gender2;
	}

	/**
	 * The comment count accessors for both entries sit after the gender accessors, apart from the
	 * accessors of the other fields.
	 */
	public String getCommentcount1() {
		return commentcount1;
	}

	public void setCommentcount1(String commentcount1) {
		this.commentcount1 = commentcount1;
	}

	public String getCommentcount2() {
		return commentcount2;
	}

	public void setCommentcount2(String commentcount2) {
		this.commentcount2 = commentcount2;
	}

	/**
	 * Accessors for the fourth photo url of each entry, which has no photo id counterpart.
	 */
	public String getPhotourl_d1() {
		return photourl_d1;
	}

	public void setPhotourl_d1(String photourl_d1) {
		this.photourl_d1 = photourl_d1;
	}

	public String getPhotourl_d2() {
		return photourl_d2;
	}

	public void setPhotourl_d2(String photourl_d2) {
		this.photourl_d2 = photourl_d2;
	}
}
