/*
 * Holds a response whose result carries a list of entries, each with userid, username, userphoto
 * and num strings plus three link slots. The slots are grouped by suffix: url, urlpageid and
 * urlpkid form the unnumbered one, while url1 and url2 come with urlname1 and urlname2 and
 * matching page and pk ids. The types only store and print values; nothing ties the slots together
 * or checks them.
 */
package com.bralazo.child.domain;

import java.util.List;

public class LeYuanList extends Base {

	private LeYuanListResult result;

	public LeYuanListResult getResult() {
		return result;
	}

	public void setResult(LeYuanListResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "LeYuanList [result=" + result + "]";
	}

	public class LeYuanListResult {

		/**
		 * The list field is public as well as having accessors, so code may read or replace it
		 * directly, bypassing setLeyuanlist.
		 */
		public List<LeYuanListResultList> leyuanlist;

		public List<LeYuanListResultList> getLeyuanlist() {
			return leyuanlist;
		}

		public void setLeyuanlist(List<LeYuanListResultList> leyuanlist) {
			this.leyuanlist = leyuanlist;
		}

		@Override
		public String toString() {
			return "LeYuanListResult [leyuanlist=" + leyuanlist + "]";
		}

	}

	/**
	 * Only slots 1 and 2 carry a name field; the unnumbered slot has a url, page id and pk id but
	 * no name.
	 */
	public class LeYuanListResultList {

		/**
		 * num is a string, so any count or ranking use must parse it and handle null, its value
		 * until set.
		 */
		private String num;

		private String url;

		private String url1;

		private String url2;

		private String urlname1;

		private String urlname2;

		private String urlpageid;

		private String urlpageid1;

		private String urlpageid2;

		private String urlpkid;

		private String urlpkid1;

		private String urlpkid2;

		private String userid;

		private String username;

		private String userphoto;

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

		public String getUrl1() {
			return url1;
		}

		public void setUrl1(String url1) {
			this.url1 = url1;
		}

		public String getUrl2() {
			return url2;
		}

		public void setUrl2(String url2) {
			this.url2 = url2;
		}

		public String getUrlname1() {
			return urlname1;
		}

		public void setUrlname1(String urlname1) {
			this.urlname1 = urlname1;
		}

		public String getUrlname2() {
			return urlname2;
		}

		public void setUrlname2(String urlname2) {
			this.urlname2 = urlname2;
		}

		public String getUrlpageid() {
			return urlpageid;
		}

		public void setUrlpageid(String urlpageid) {
			this.urlpageid = urlpageid;
		}

		public String getUrlpageid1() {
			return urlpageid1;
		}

		public void setUrlpageid1(String urlpageid1) {
			this.urlpageid1 = urlpageid1;
		}

		public String getUrlpageid2() {
			return urlpageid2;
		}

		public void setUrlpageid2(String urlpageid2) {
			this.urlpageid2 = urlpageid2;
		}

		public String getUrlpkid() {
			return urlpkid;
		}

		public void setUrlpkid(String urlpkid) {
			this.urlpkid = urlpkid;
		}

		public String getUrlpkid1() {
			return urlpkid1;
		}

		public void setUrlpkid1(String urlpkid1) {
			this.urlpkid1 = urlpkid1;
		}

		public String getUrlpkid2() {
			return urlpkid2;
		}

		public void setUrlpkid2(String urlpkid2) {
			this.urlpkid2 = urlpkid2;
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

		/**
		 * Prints all fifteen fields in declaration order; with nothing set every value shows as
		 * null.
		 */
		@Override
		public String toString() {
			return "LeYuanListResultList [num=" + num + ", url=" + url
					+ ", url1=" + url1 + ", url2=" + url2 + ", urlname1="
					+ urlname1 + ", urlname2=" + urlname2 + ", urlpageid="
					+ urlpageid + ", urlpageid1=" + urlpageid1
					+ ", urlpageid2=" + urlpageid2 + ", urlpkid=" + urlpkid
					+ ", urlpkid1=" + urlpkid1 + ", urlpkid2=" + urlpkid2
					+ ", userid=" + userid + ", username=" + username
					+ ", userphoto=" + userphoto + "]";
		}

	}

}
