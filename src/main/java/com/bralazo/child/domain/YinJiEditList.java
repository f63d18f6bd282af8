/*
 * Models an edit result: the outer object holds a result, and the result holds three lists, of
 * weather options, mood options and the content returned for editing. Each content item carries
 * its text, ids, date, title, mood and weather as strings, plus a list of image pairs. Weather and
 * mood options share a value/title shape but are separate types. All nested types are inner
 * classes, so they are created through an enclosing YinJiEditList, and every field is null until
 * set.
 */
package com.bralazo.child.domain;

import java.util.List;

public class YinJiEditList extends Base {

	private YinJiResult result;

	@Override
	public String toString() {
		return "YinJiEditList [result=" + result + "]";
	}

	public YinJiResult getResult() {
		return result;
	}

	public void setResult(YinJiResult result) {
		this.result = result;
	}

	/**
	 * The getters return the stored lists themselves, so changes made to them are seen by later
	 * reads.
	 */
	public class YinJiResult {

		private List<YinJiEditWeather> weatherlist; // 天气
		private List<YinJiMoodList> moodlist; // 心情
		private List<YinJiContent> yinjiecontent; // 编辑返回的类容

		public List<YinJiEditWeather> getWeatherlist() {
			return weatherlist;
		}

		public void setWeatherlist(List<YinJiEditWeather> weatherlist) {
			this.weatherlist = weatherlist;
		}

		public List<YinJiMoodList> getMoodlist() {
			return moodlist;
		}

		public void setMoodlist(List<YinJiMoodList> moodlist) {
			this.moodlist = moodlist;
		}

		/**
		 * Prints all three lists, and each element prints through its own toString; every element
		 * type in this file defines one.
		 */
		@Override
		public String toString() {
			return "YinJiResult [weatherlist=" + weatherlist
					+ ", moodlist=" + moodlist + ", yinjiecontent="
					+ yinjiecontent + "]";
		}

		public List<YinJiContent> getYinjiecontent() {
			return yinjiecontent;
		}

		public void setYinjiecontent(List<YinJiContent> yinjiecontent) {
			this.yinjiecontent = yinjiecontent;
		}

	}

	/**
	 * One content item, found inside the result's content list; its images sit one list deeper
	 * still, in imglist.
	 */
	public class YinJiContent {

		private String classid;
		private String contents;
		private List<YinJiEditImageList> imglist;
		/**
		 * mood and weather are single text values on the item, unlike the option lists in
		 * YinJiResult; no code here maps one to the other.
		 */
		private String mood;
		private String newid;
		private String roleid;
		private String rolename;
		private String schoolid;
		/**
		 * thisdate is text and is not parsed here.
		 */
		private String thisdate;
		private String title;
		private String weather;

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public List<YinJiEditImageList> getImglist() {
			return imglist;
		}

		public void setImglist(List<YinJiEditImageList> imglist) {
			this.imglist = imglist;
		}

		public String getMood() {
			return mood;
		}

		public void setMood(String mood) {
			this.mood = mood;
		}

		public String getNewid() {
			return newid;
		}

		public void setNewid(String newid) {
			this.newid = newid;
		}

		public String getRoleid() {
			return roleid;
		}

		public void setRoleid(String roleid) {
			this.roleid = roleid;
		}

		public String getRolename() {
			return rolename;
		}

		public void setRolename(String rolename) {
			this.rolename = rolename;
		}

		public String getSchoolid() {
			return schoolid;
		}

		public void setSchoolid(String schoolid) {
			this.schoolid = schoolid;
		}

		public String getThisdate() {
			return thisdate;
		}

		public void setThisdate(String thisdate) {
			this.thisdate = thisdate;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getWeather() {
			return weather;
		}

		public void setWeather(String weather) {
			this.weather = weather;
		}

		@Override
		public String toString() {
			return "YinJiContent [classid=" + classid + ", contents="
					+ contents + ", imglist=" + imglist + ", mood=" + mood
					+ ", newid=" + newid + ", roleid=" + roleid + ", rolename="
					+ rolename + ", schoolid=" + schoolid + ", thisdate="
					+ thisdate + ", title=" + title + ", weather=" + weather
					+ "]";
		}
	}

	/**
	 * Has the same value/title shape as YinJiEditWeather but is a distinct type, so a list of one
	 * cannot be assigned to a field of the other.
	 */
	public class YinJiMoodList {
		private String value;
		private String title;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String toString() {
			return "YinJiMoodList [value=" + value + ", title=" + title + "]";
		}
	}

	/**
	 * One image as a pair of URL strings, large and small; either one may be null on its own.
	 */
	public class YinJiEditImageList {

		private String bigimgurl;
		private String smallimgurl;

		public String getBigimgurl() {
			return bigimgurl;
		}

		public void setBigimgurl(String bigimgurl) {
			this.bigimgurl = bigimgurl;
		}

		public String getSmallimgurl() {
			return smallimgurl;
		}

		public void setSmallimgurl(String smallimgurl) {
			this.smallimgurl = smallimgurl;
		}

		@Override
		public String toString() {
			return "YinJiEditImageList [bigimgurl=" + bigimgurl
					+ ", smallimgurl=" + smallimgurl + "]";
		}
	}

	public class YinJiEditWeather {

		private String value;
		private String title;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String toString() {
			return "YinJiEditWeather [value=" + value + ", title=" + title + "]";
		}
	}
}
