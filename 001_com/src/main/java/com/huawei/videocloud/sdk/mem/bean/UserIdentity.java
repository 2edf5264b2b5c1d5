/*
 * Holds a user identity's id, name, password, role, template, language, logo name and description
 * as read from a "user" XML element, and passes them between components as a Parcelable. Every
 * element is optional and strict is off, so a missing element leaves its string null and the role
 * at 0. writeToParcel and the Parcel constructor handle the eight fields in one fixed order, with
 * the role as the only int, fourth in line.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "user", strict = false)
public class UserIdentity implements Parcelable {
	@Element(name = "identityid", required = false)
	private String userIdentityId; // 用户标识id
	@Element(name = "username", required = false)
	private String userName; // 用户名
	@Element(name = "password", required = false)
	private String userPassword; // 用户密码
	/**
	 * A plain int, so an absent role element reads as 0 and cannot be told apart from an explicit
	 * role of 0.
	 */
	@Element(name = "role", required = false)
	private int userRole; // 用户标识所属角色
	@Element(name = "template", required = false)
	private String userTemplate;
	@Element(name = "lang", required = false)
	private String userLang; // 语言
	@Element(name = "logo", required = false)
	private String userLogo; // 用户图标名称
	@Element(name = "description", required = false)
	private String userDescription; // 备注：用户标识备注的信息
	
	public String getIdentityId() {
		return userIdentityId;
	}

	public void setIdentityId(String identityId) {
		this.userIdentityId = identityId;
	}

	public String getUsername() {
		return userName;
	}

	public void setUsername(String username) {
		this.userName = username;
	}

	public String getPassword() {
		return userPassword;
	}

	public void setPassword(String password) {
		this.userPassword = password;
	}

	public int getRole() {
		return userRole;
	}

	public void setRole(int role) {
		this.userRole = role;
	}

	public String getTemplate() {
		return userTemplate;
	}

	public void setTemplate(String template) {
		this.userTemplate = template;
	}

	public String getLang() {
		return userLang;
	}

	public void setLang(String lang) {
		this.userLang = lang;
	}

	public String getLogo() {
		return userLogo;
	}

	public void setLogo(String logo) {
		this.userLogo = logo;
	}

	public String getDescription() {
		return userDescription;
	}

	public void setDescription(String description) {
		this.userDescription = description;
	}

	public UserIdentity() {
	}

	/**
	 * Reads in the order writeToParcel writes; the readInt for the role must stay fourth, or every
	 * later string is taken from the wrong slot.
	 */
	public UserIdentity(Parcel in) {
		this.userIdentityId = in.readString();
		this.userName = in.readString();
		this.userPassword = in.readString();
		this.userRole = in.readInt();
		this.userTemplate = in.readString();
		this.userLang = in.readString();
		this.userLogo = in.readString();
		this.userDescription = in.readString();
	}

	@Override
	public int describeContents() {
		// Reports no special contents such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match the Parcel constructor; null strings are written as null and read back
		// as null.
		out.writeString(userIdentityId);
		out.writeString(userName);
		out.writeString(userPassword);
		out.writeInt(userRole);
		out.writeString(userTemplate);
		out.writeString(userLang);
		out.writeString(userLogo);
		out.writeString(userDescription);
	}

	/**
	 * Creator that Android uses to rebuild an instance through the Parcel constructor, or to make
	 * an empty array.
	 */
	public static final Parcelable.Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {

		@Override
		public UserIdentity[] newArray(int size) {
			return new UserIdentity[size];
		}

		@Override
		public UserIdentity createFromParcel(Parcel in) {
			return new UserIdentity(in);
		}
	};
}
