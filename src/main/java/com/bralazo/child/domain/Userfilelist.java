/*
 * Models a list of user file summaries: the outer object holds a result, the result holds a list,
 * and each UserfileList entry carries editdate, num, the url, urlpageid and urlpkid values, and
 * the user's id, name, photo, height and weight, all as text. Both nested types are inner classes,
 * so they are created through an enclosing Userfilelist instance. Every field is null until its
 * setter runs.
 */
package com.bralazo.child.domain;

import java.util.List;

public class Userfilelist extends Base {

	private UserfileListResult result;

	@Override
	public String toString() {
		return "Userfilelist [result=" + result + "]";
	}

	public UserfileListResult getResult() {
		return result;
	}

	public void setResult(UserfileListResult result) {
		this.result = result;
	}

	public class UserfileListResult {

		private List<UserfileList> userfilelist;

		/**
		 * Returns the stored list itself, not a copy, so edits made through it change this object.
		 */
		public List<UserfileList> getUserfilelist() {
			return userfilelist;
		}

		public void setUserfilelist(List<UserfileList> userfilelist) {
			this.userfilelist = userfilelist;
		}

		@Override
		public String toString() {
			return "UserfileListResult [userfilelist=" + userfilelist + "]";
		}

	}

	/**
	 * Shares editdate, url, urlpageid and urlpkid with UserfileGrowthrecordlist in Userfileinfo
	 * but has no int flags; every field here is text.
	 */
	public class UserfileList {

		private String editdate;
		private String num;
		private String url;
		private String urlpageid;
		private String urlpkid;
		/**
		 * userheight and userweights are text, so any numeric use needs parsing first.
		 */
		private String userheight; // 身高
		private String userid; // 用户id
		private String username; // 用户名
		private String userphoto; // 头像地址
		private String userweights; // 体重

		public String getEditdate() {
			return editdate;
		}

		public void setEditdate(String editdate) {
			this.editdate = editdate;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrlpageid() {
			return urlpageid;
		}

		public void setUrlpageid(String urlpageid) {
			this.urlpageid = urlpageid;
		}

		public String getUrlpkid() {
			return urlpkid;
		}

		public void setUrlpkid(String urlpkid) {
			this.urlpkid = urlpkid;
		}

		public String getUserheight() {
			return userheight;
		}

		public void setUserheight(String userheight) {
			this.userheight = userheight;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getUserphoto() {
			return userphoto;
		}

		public void setUserphoto(String userphoto) {
			this.userphoto = userphoto;
		}

		public String getUserweights() {
			return userweights;
		}

		public void setUserweights(String userweights) {
			this.userweights = userweights;
		}

		/**
		 * Prints every field in declaration order, with unset values shown as "null".
		 */
		@Override
		public String toString() {
			return "UserfileList [editdate=" + editdate + ", num=" + num
					+ ", url=" + url + ", urlpageid=" + urlpageid + ", urlpkid="
					+ urlpkid + ", userheight=" + userheight + ", userid="
					+ userid + ", username=" + username + ", userphoto="
					+ userphoto + ", userweights=" + userweights + "]";
		}
	}
}
