/*
 * Carries three text identifiers, schoolId, classId and urlpageid, and can be passed through an
 * Android Parcel. writeToParcel and createFromParcel must handle the fields in the same order,
 * because a Parcel stores no field names and is read back strictly by position.
 */
package com.bralazo.child.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class YinJiCallBack implements Parcelable {

	private String schoolId;
	private String classId;
	private String urlpageid;
	
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
		
	public String getUrlpageid() {
		return urlpageid;
	}
	public void setUrlpageid(String urlpageid) {
		this.urlpageid = urlpageid;
	}
	@Override
	public int describeContents() {
		// Returning 0 tells Android that the parcel holds no special objects such as file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(schoolId);
		dest.writeString(classId);
		dest.writeString(urlpageid);
	}

	public static final Parcelable.Creator<YinJiCallBack> CREATOR = new Parcelable.Creator<YinJiCallBack>() {
		@Override
		public YinJiCallBack createFromParcel(Parcel in) {
			// Reads the fields in the order writeToParcel wrote them; a null string written there
			// comes back as null.
			YinJiCallBack mYinJiCallBack = new YinJiCallBack();
			mYinJiCallBack.setSchoolId(in.readString());
			mYinJiCallBack.setClassId(in.readString());
			mYinJiCallBack.setUrlpageid(in.readString());
			return mYinJiCallBack;
		}

		@Override
		public YinJiCallBack[] newArray(int size) {
			return new YinJiCallBack[size];
		}
	};
	@Override
	public String toString() {
		return "YinJiCallBack [schoolId=" + schoolId + ", classId=" + classId + ", urlpageid="
				+ urlpageid + "]";
	}
}
