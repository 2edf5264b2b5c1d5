/*
 * Describes one cast member by ID, role type and name, bound from optional elements of a casts XML
 * element. The name also serves as the Followable description and as the toString result.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <h1>演职人员信息</h1> <h2>节点 casts</h2>
 */
@Root(name = "casts", strict = false)
public class CastInfo implements Parcelable, Followable, Serializable {

	/**
	 * Fixes the serialization version, so serialized objects stay readable as long as the class
	 * shape stays compatible.
	 */
	private static final long serialVersionUID = 959875883184113576L;
	/**
	 * 演职人员id
	 */
	@Element(required = false)
	private String castId;

	/**
	 * 演职人员的角色类型
	 */
	@Element(required = false)
	private String roleType;

	/**
	 * 演职人员的名称
	 */
	@Element(required = false)
	private String castName;

	/**
	 * 默认构造函数
	 */
	public CastInfo() {
	}

	public CastInfo(Parcel in) {
		// Reads castId, roleType and then castName, which matches the order of writeToParcel.
		castId = in.readString();
		roleType = in.readString();
		castName = in.readString();
	}

	public String getCastId() {
		return castId;
	}

	public void setCastId(String castId) {
		this.castId = castId;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getCastName() {
		return castName;
	}

	public void setCastName(String castName) {
		this.castName = castName;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(castId);
		out.writeString(roleType);
		out.writeString(castName);

	}

	public static final Parcelable.Creator<CastInfo> CREATOR = new Parcelable.Creator<CastInfo>() {
		public CastInfo[] newArray(int size) {
			return new CastInfo[size];
		}

		public CastInfo createFromParcel(Parcel in) {
			return new CastInfo(in);
		}
	};

	/**
	 * Returns castName unchanged, so a member parsed without a name shows as "null" in string
	 * concatenation.
	 */
	public String toString() {

		return castName;
	}

	/**
	 * Returns the same value as toString, which is null when the name element was absent.
	 */
	public String getFollowableDescription() {

		return castName;
	}

}
