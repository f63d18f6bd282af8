/*
 * Holds a listing response: Salelist extends Base with one SaleListResult carrying a payremind
 * string, a list of SaleListStudentList entries and a list of SaleListItem entries. The outer
 * class is spelled Salelist while the nested types use SaleList, so searches must try both
 * spellings. All types are holders, and no totals or prices are computed here.
 */
package com.bralazo.child.domain;

import java.util.List;

public class Salelist extends Base {
	@Override
	public String toString() {
		return "Salelist [result=" + result + "]";
	}

	private SaleListResult result;

	public SaleListResult getResult() {
		return result;
	}

	public void setResult(SaleListResult result) {
		this.result = result;
	}

	public class SaleListResult {
		@Override
		public String toString() {
			return "SaleListResult [payremind=" + payremind
					+ ", studentlist=" + studentlist + ", salelist=" + salelist
					+ "]";
		}

		private String payremind;
		/**
		 * Both lists are null until their setters run, so iterate them only after a null check.
		 */
		private List<SaleListStudentList> studentlist;
		private List<SaleListItem> salelist;

		public String getPayremind() {
			return payremind;
		}

		public void setPayremind(String payremind) {
			this.payremind = payremind;
		}

		public List<SaleListStudentList> getStudentlist() {
			return studentlist;
		}

		public void setStudentlist(List<SaleListStudentList> studentlist) {
			this.studentlist = studentlist;
		}

		public List<SaleListItem> getSalelist() {
			return salelist;
		}

		public void setSalelist(List<SaleListItem> salelist) {
			this.salelist = salelist;
		}

	}

	public class SaleListStudentList {
		private String userid;
		private String username;
		private String schoolid;
		/**
		 * schoolid and classid are kept as Strings, and nothing here checks them against each
		 * other or against other entries.
		 */
		private String classid;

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

		public String getSchoolid() {
			return schoolid;
		}

		public void setSchoolid(String schoolid) {
			this.schoolid = schoolid;
		}

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		@Override
		public String toString() {
			return "SaleListStudentList [userid=" + userid + ", username="
					+ username + ", schoolid=" + schoolid + ", classid="
					+ classid + "]";
		}

	}

	public class SaleListItem {
		@Override
		public String toString() {
			return "SaleListItem [havecount=" + havecount + ", salecount="
					+ salecount + ", thisprice=" + thisprice + "]";
		}

		/**
		 * havecount is an int, but salecount and thisprice are Strings. Any arithmetic needs
		 * parsing first, for example new BigDecimal("9.90") times a parsed salecount, with null or
		 * malformed text handled by the caller.
		 */
		private int havecount;
		private String salecount;
		private String thisprice;

		public int getHavecount() {
			return havecount;
		}

		public void setHavecount(int havecount) {
			this.havecount = havecount;
		}

		public String getSalecount() {
			return salecount;
		}

		public void setSalecount(String salecount) {
			this.salecount = salecount;
		}

		public String getThisprice() {
			return thisprice;
		}

		public void setThisprice(String thisprice) {
			this.thisprice = thisprice;
		}

	}
}
