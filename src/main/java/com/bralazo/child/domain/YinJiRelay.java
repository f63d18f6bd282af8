/*
 * Holds a response whose YinJiRelayResult carries jieshoulist, a list of YinJiRelayJieShouList
 * groups; each group has a typeid, a typename, an isAll flag and a peoplelist of
 * YinJiRelayPeopleList entries with a userid, a username and an isChoice flag. Both boolean flags
 * start false and can be flipped in place on the objects returned by the getters. All three nested
 * types are inner classes, so creating one needs a YinJiRelay instance.
 */
package com.bralazo.child.domain;

import java.util.List;

public class YinJiRelay extends Base{

	private YinJiRelayResult result;

	public YinJiRelayResult getResult() {
		return result;
	}

	public void setResult(YinJiRelayResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "YinJiRelay [result=" + result + "]";
	}

	public class YinJiRelayResult{
		private List<YinJiRelayJieShouList> jieshoulist;

		public List<YinJiRelayJieShouList> getJieshoulist() {
			return jieshoulist;
		}

		public void setJieshoulist(List<YinJiRelayJieShouList> jieshoulist) {
			this.jieshoulist = jieshoulist;
		}

		@Override
		public String toString() {
			return "YinJiRelayResult [jieshoulist=" + jieshoulist + "]";
		}

	}

	public class YinJiRelayJieShouList{
		private String typeid;
		private List<YinJiRelayPeopleList> peoplelist;
		private String typename;
		private boolean isAll;

		/**
		 * The accessor pair is isAll() and setAll, so bean-style tools name this property all
		 * while the field itself is named isAll.
		 */
		public boolean isAll() {
			return isAll;
		}

		public void setAll(boolean isAll) {
			this.isAll = isAll;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public List<YinJiRelayPeopleList> getPeoplelist() {
			return peoplelist;
		}

		public void setPeoplelist(List<YinJiRelayPeopleList> peoplelist) {
			this.peoplelist = peoplelist;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		@Override
		public String toString() {
			return "YinJiRelayJieShouList [typeid=" + typeid + ", peoplelist="
					+ peoplelist + ", typename=" + typename + ", isAll="
					+ isAll + "]";
		}
	}

	public class YinJiRelayPeopleList{
		private String userid;
		private String username;
		private boolean isChoice;

		/**
		 * Same naming as isAll: the bean property is choice, while the field is isChoice.
		 */
		public boolean isChoice() {
			return isChoice;
		}

		public void setChoice(boolean isChoice) {
			this.isChoice = isChoice;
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
			return "YinJiRelayPeopleList [userid=" + userid + ", username="
					+ username + ", isChoice=" + isChoice + "]";
		}
	}

}
