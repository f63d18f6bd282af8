/*
 * Holds a response whose result carries a list of items, each with user strings, a membership
 * flag, a title, a pay-fee end date and a link made of url, urlpageid and urlpkid. Every value is
 * a String, including ismember and payfeeenddate, so flag tests and date handling are left to
 * callers.
 */
package com.bralazo.child.domain;

import java.util.List;

public class MemberPayList extends Base {

	private MemberPayListResult result;

	@Override
	public String toString() {
		return "MemberPayList [result=" + result + "]";
	}

	public MemberPayListResult getResult() {
		return result;
	}

	public void setResult(MemberPayListResult result) {
		this.result = result;
	}

	public class MemberPayListResult {

		private List<MemberPayListItem> memberpaylist;

		public List<MemberPayListItem> getMemberpaylist() {
			return memberpaylist;
		}

		public void setMemberpaylist(List<MemberPayListItem> memberpaylist) {
			this.memberpaylist = memberpaylist;
		}

		@Override
		public String toString() {
			return "MemberPayListResult [memberpaylist=" + memberpaylist + "]";
		}

	}

	/**
	 * The accessors are ordered differently from the fields, but each getter and setter pair maps
	 * to the field of the same name.
	 */
	public class MemberPayListItem {

		/**
		 * ismember is text, not a boolean; compare it as a string and expect null until it is set.
		 */
		private String ismember;

		private String membertitle;

		/**
		 * Kept unparsed; this class applies no date format, so callers must know the format to
		 * compare or display it.
		 */
		private String payfeeenddate;

		private String url;

		private String urlpageid;

		private String urlpkid;

		private String userid;

		private String username;

		private String userphoto;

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

		public String getIsmember() {
			return ismember;
		}

		public void setIsmember(String ismember) {
			this.ismember = ismember;
		}

		public String getMembertitle() {
			return membertitle;
		}

		public void setMembertitle(String membertitle) {
			this.membertitle = membertitle;
		}

		public String getPayfeeenddate() {
			return payfeeenddate;
		}

		public void setPayfeeenddate(String payfeeenddate) {
			this.payfeeenddate = payfeeenddate;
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

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Prints the fields in accessor order, starting with userid, rather than declaration
		 * order.
		 */
		@Override
		public String toString() {
			return "MemberPayListItem [userid=" + userid + ", username="
					+ username + ", userphoto=" + userphoto + ", ismember="
					+ ismember + ", membertitle=" + membertitle
					+ ", payfeeenddate=" + payfeeenddate + ", urlpageid="
					+ urlpageid + ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}

	}

}
