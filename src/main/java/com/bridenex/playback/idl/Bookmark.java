/*
 * Holds a playlist starting point (playlist name, current item, position, root folder, automatic
 * flag and user name) as public mutable fields, and moves it across process boundaries as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and a shared NullBookmark instance stands for "no bookmark".
 */
package com.bridenex.playback.idl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringUtils;

public class Bookmark implements Parcelable {
	public String curPlaylistName;
	public String curItem;
	public int position;
	public String rootFolder;
	public boolean isAutomatic;
	public String userDefinedName;
	
	public Bookmark(){
		// An empty bookmark marks its position as unset with -1.
		position=-1;
		isAutomatic = false; 
	}
	
	public Bookmark(Parcel in){
		curPlaylistName = in.readString();
		curItem = in.readString();
		position = in.readInt();
		rootFolder = in.readString();
		// isAutomatic travels as the string "true" or "false", and parseBoolean turns any other
		// string or null into false.
		isAutomatic = Boolean.parseBoolean(in.readString());
		userDefinedName = in.readString(); 
	}
	
	public Bookmark(String curPlaylistName, String curItem, int position, String rootFolder, boolean isAutomatic, String userDefinedName) {
		super();
		this.curPlaylistName = curPlaylistName;
		this.curItem = curItem;
		this.position = position;
		this.rootFolder = rootFolder;
		this.isAutomatic = isAutomatic;
		this.userDefinedName = userDefinedName;
	}
	
	/**
	 * Returns the same NullBookmark instance every time, with position -1 and all strings null.
	 */
	public static Bookmark getNullBookmark(){
		return NullBookmark.getInstance();
	}
	
	
	public String toString(){
		String name = userDefinedName;
		if (StringUtils.isBlank(name)){
			name = "";
		}
		
		String playlist = curPlaylistName;
		if (StringUtils.isBlank(playlist)){
			playlist = "";
		}		
		
		// Integer division drops the milliseconds, so a position of 65432 prints as 65, and the
		// unset value -1 prints as 0.
		return name + playlist+" > "+(curItem==null?"null":curItem) + " > "+(rootFolder==null?"null":rootFolder)+" : " + position/1000; 
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(curPlaylistName);
		dest.writeString(curItem);
		dest.writeInt(position);
		dest.writeString(rootFolder);
		dest.writeString(Boolean.toString(isAutomatic));
		dest.writeString(userDefinedName);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Bookmark createFromParcel(Parcel in) {
			return new Bookmark(in);
		}
		
		public Bookmark[] newArray(int size) {
			return new Bookmark[size];
		}
	};

	static class NullBookmark extends Bookmark {
		private static final NullBookmark instance = new NullBookmark();
		
		private NullBookmark(){
			super();
		}

		static NullBookmark getInstance() {
			return instance;
		}
	}

}
