/*
 * Carries an f5pagess int plus the urlpkid and urlpageid strings between Android components
 * through Parcelable: writeToParcel flattens the three fields, and CREATOR rebuilds a new object
 * from a Parcel.
 */
package com.bralazo.child.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgTrans implements Parcelable{
	private int f5pagess;
	private String urlpkid;
	private String urlpageid;
	public int getF5pagess() {
		return f5pagess;
	}
	public void setF5pagess(int f5pagess) {
		this.f5pagess = f5pagess;
	}
	public String getUrlpkid() {
		return urlpkid;
	}
	public void setUrlpkid(String urlpkid) {
		this.urlpkid = urlpkid;
	}
	public String getUrlpageid() {
		return urlpageid;
	}
	public void setUrlpageid(String urlpageid) {
		this.urlpageid = urlpageid;
	}
	/**
	 * Returns 0 because the parcel holds no file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order int, urlpkid, urlpageid is a contract with createFromParcel. A new field
		// must be added at the same position in both methods, or values are read into the wrong
		// fields.
		dest.writeInt(f5pagess);
		dest.writeString(urlpkid);
		dest.writeString(urlpageid);
		
	}
	@Override
	public String toString() {
		return "MsgTrans [f5pagess=" + f5pagess + ", urlpkid=" + urlpkid
				+ ", urlpageid=" + urlpageid + "]";
	}
	public static final Parcelable.Creator<MsgTrans> CREATOR = new Creator<MsgTrans>() {  
        @Override  
        public MsgTrans[] newArray(int size) {  
            return new MsgTrans[size];  
        }  
  
        //将Parcel对象反序列化为MsgTrans，读取顺序与writeToParcel一致  
        @Override  
        public MsgTrans createFromParcel(Parcel source) { 
            MsgTrans msgTrans = new MsgTrans();  
            msgTrans.setF5pagess(source.readInt());
            msgTrans.setUrlpkid(source.readString());
            msgTrans.setUrlpageid(source.readString());
            return msgTrans;  
        }  
    };   
	

}
