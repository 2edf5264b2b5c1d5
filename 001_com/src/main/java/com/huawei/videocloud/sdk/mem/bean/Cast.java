/*
 * Holds the actor, director, producer and adaptor strings of a cast element and carries them
 * across a Parcel or through Java serialization. Simple XML binds them from optional child
 * elements named after the fields.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <h1>内容演员制作人员信息</h1> <h2> 节点名：cast</h2>
 */
@Root(name = "cast", strict = false)
public class Cast implements Parcelable, Serializable {
	private static final long serialVersionUID = -6768100503404791412L;

	/**
	 * These fields have package access, so classes in this package can read them without the
	 * getters.
	 */
	@Element(required = false)
	String actor;

	@Element(required = false)
	String director;

	@Element(required = false)
	String producer;

	@Element(required = false)
	String adaptor;

	/**
	 * 默认构造函数
	 */
	public Cast() {

	}

	public Cast(Parcel in) {
		// Reads in the order that writeToParcel writes. All four values are strings, so a mismatch
		// would not fail; it would put the director into actor, for example.
		this.actor = in.readString();
		this.director = in.readString();
		this.producer = in.readString();
		this.adaptor = in.readString();
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getAdaptor() {
		return adaptor;
	}

	public void setAdaptor(String adaptor) {
		this.adaptor = adaptor;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(actor);
		out.writeString(director);
		out.writeString(producer);
		out.writeString(adaptor);
	}

	/**
	 * Rebuilds a Cast through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Cast> CREATOR = new Parcelable.Creator<Cast>() {
		public Cast[] newArray(int size) {
			return new Cast[size];
		}

		public Cast createFromParcel(Parcel in) {
			return new Cast(in);
		}
	};

}
