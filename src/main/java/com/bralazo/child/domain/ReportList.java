/*
 * Describes a listing response: ReportList extends Base and holds one ReportListResult, which
 * combines an outputmsg with four lists (erclist, reportlist, studentlist and typelist), each with
 * its own entry type. Every entry type is a holder with getters, setters and a toString that
 * prints all of its fields, and ReportListResult's toString prints the lists through those. No
 * code links the lists to each other, so any matching between entries of different lists is left
 * to callers.
 */
package com.bralazo.child.domain;

import java.util.List;

public class ReportList extends Base {
	@Override
	public String toString() {
		return "ReportList [result=" + result + "]";
	}

	private ReportListResult result;

	public ReportListResult getResult() {
		return result;
	}

	public void setResult(ReportListResult result) {
		this.result = result;
	}

	public class ReportListResult {
		/**
		 * Each list starts null and stays null until its setter runs, so a caller must tell a
		 * missing list from an empty one.
		 */
		private List<ReportListErcList> erclist;
		public List<ReportListErcList> getErclist() {
			return erclist;
		}

		public void setErclist(List<ReportListErcList> erclist) {
			this.erclist = erclist;
		}

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}

		public List<ReportListItem> getReportlist() {
			return reportlist;
		}

		public void setReportlist(List<ReportListItem> reportlist) {
			this.reportlist = reportlist;
		}

		public List<ReportStudentList> getStudentlist() {
			return studentlist;
		}

		public void setStudentlist(List<ReportStudentList> studentlist) {
			this.studentlist = studentlist;
		}

		public List<ReportListTypeList> getTypelist() {
			return typelist;
		}

		public void setTypelist(List<ReportListTypeList> typelist) {
			this.typelist = typelist;
		}

		@Override
		public String toString() {
			return "ReportListResult [erclist=" + erclist + ", outputmsg="
					+ outputmsg + ", reportlist=" + reportlist
					+ ", studentlist=" + studentlist + ", typelist=" + typelist
					+ "]";
		}

		private String outputmsg;
		private List<ReportListItem> reportlist;
		private List<ReportStudentList> studentlist;
		private List<ReportListTypeList> typelist;
		
		
		
	}
/**
 * This class sits at the outer class's indentation, yet the brace above closes only
 * ReportListResult. It is therefore still a non-static inner class of ReportList and needs a
 * ReportList instance to construct.
 */
public class ReportListErcList{
	private String ercid;
	private String ercname;
	public String getErcid() {
		return ercid;
	}
	public void setErcid(String ercid) {
		this.ercid = ercid;
	}
	public String getErcname() {
		return ercname;
	}
	public void setErcname(String ercname) {
		this.ercname = ercname;
	}
	@Override
	public String toString() {
		return "ReportListErcList [ercid=" + ercid + ", ercname=" + ercname
				+ "]";
	}
	
	
}
	/**
	 * Entry of reportlist. It carries its own pkid separate from urlpkid, and an outputmsg field
	 * independent of the one in ReportListResult.
	 */
	public class ReportListItem {
		private String pkid;
		private String title;
		private String url;
		private String urlpageid;
		private String urlpkid;
		private String outputmsg;

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}

		public String getPkid() {
			return pkid;
		}

		public void setPkid(String pkid) {
			this.pkid = pkid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

		@Override
		public String toString() {
			return "ReportListItem [pkid=" + pkid + ", title=" + title
					+ ", url=" + url + ", urlpageid=" + urlpageid
					+ ", urlpkid=" + urlpkid + ", outputmsg=" + outputmsg + "]";
		}

	}

	/**
	 * Entry of typelist; isselect and isshowselect are ints that default to 0, and no value range
	 * is enforced here.
	 */
	public class ReportListTypeList {
		private int isselect;
		private int isshowselect;
		private String typeid;
		private String typename;
		/**
		 * Kept as String, so adding with + concatenates: "2" + "3" gives "23". Parse with
		 * Integer.parseInt first and handle null.
		 */
		private String unreadcount;

		public int getIsselect() {
			return isselect;
		}

		public void setIsselect(int isselect) {
			this.isselect = isselect;
		}

		public int getIsshowselect() {
			return isshowselect;
		}

		public void setIsshowselect(int isshowselect) {
			this.isshowselect = isshowselect;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		public String getUnreadcount() {
			return unreadcount;
		}

		public void setUnreadcount(String unreadcount) {
			this.unreadcount = unreadcount;
		}

		@Override
		public String toString() {
			return "ReportListTypeList [isselect=" + isselect
					+ ", isshowselect=" + isshowselect + ", typeid=" + typeid
					+ ", typename=" + typename + ", unreadcount=" + unreadcount
					+ "]";
		}

	}

	/**
	 * Entry of studentlist. Its unreadcount is also a String, and userid shares its name with
	 * fields in MsgShowList and SaleListStudentList, though no code here connects them.
	 */
	public class ReportStudentList {
		private String unreadcount;
		private String userid;
		private String username;

		public String getUnreadcount() {
			return unreadcount;
		}

		public void setUnreadcount(String unreadcount) {
			this.unreadcount = unreadcount;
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

		@Override
		public String toString() {
			return "ReportStudentList [unreadcount=" + unreadcount
					+ ", userid=" + userid + ", username=" + username + "]";
		}

	}
}
