/*
 * Holds a two-list message response: the outer object extends Base and carries a single
 * MsgShowResult. That result holds a list of MsgShowList entries, a list of Msgfalist entries and
 * two unread counts kept as strings. Every type here is a mutable holder with getters, setters and
 * a toString that joins all of its fields, so nothing is validated or derived. All three nested
 * types are non-static inner classes, so code that builds them directly must go through an outer
 * instance, as in msgShou.new MsgShowList().
 */
package com.bralazo.child.domain;

import java.util.List;

public class MsgShou extends Base{
	/**
	 * One entry of the msgshoulist list. Its fields match Msgfalist name for name, but the two are
	 * distinct types, so a List<Msgfalist> cannot be passed to setMsgshoulist.
	 */
	public class MsgShowList {
		private String photo;
		@Override
		public String toString() {
			// Prints every field including photo. Unset String fields print as null and unset ints
			// as 0, so a freshly built entry shows showrelay=0, shoucangstate=0 and showdelete=0.
			return "MsgShowList [msgid=" + msgid + ", msgtitle=" + msgtitle
					+ ", updatetime=" + updatetime + ", userid=" + userid
					+ ", username=" + username + ", photo=" + photo
					+ ", showrelay=" + showrelay + ", relaystatename="
					+ relaystatename + ", shoucangstate=" + shoucangstate
					+ ", showdelete=" + showdelete + ", urlpageid=" + urlpageid
					+ ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		
		/**
		 * Ids and times are kept as String, so this class does no numeric parsing, date parsing or
		 * range check on msgid, userid or updatetime.
		 */
		private String msgid;
		private String msgtitle;
		private String updatetime;
		private String userid;
		private String username;
		/**
		 * showrelay and shoucangstate are ints that default to 0 until set, and this class
		 * attaches no meaning to any particular value.
		 */
		private int showrelay;
		private String relaystatename;
		private int shoucangstate;
		
		public String getMsgid() {
			return msgid;
		}
		public void setMsgid(String msgid) {
			this.msgid = msgid;
		}
		public String getMsgtitle() {
			return msgtitle;
		}
		public void setMsgtitle(String msgtitle) {
			this.msgtitle = msgtitle;
		}
		public String getUpdatetime() {
			return updatetime;
		}
		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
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
		public int getShowrelay() {
			return showrelay;
		}
		public void setShowrelay(int showrelay) {
			this.showrelay = showrelay;
		}
		public String getRelaystatename() {
			return relaystatename;
		}
		public void setRelaystatename(String relaystatename) {
			this.relaystatename = relaystatename;
		}
		public int getShoucangstate() {
			return shoucangstate;
		}
		public void setShoucangstate(int shoucangstate) {
			this.shoucangstate = shoucangstate;
		}
		public int getShowdelete() {
			return showdelete;
		}
		public void setShowdelete(int showdelete) {
			this.showdelete = showdelete;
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
		 * These fields are declared after the accessors that use them; Java field placement does
		 * not affect access, so they behave like the fields above.
		 */
		private int showdelete;
		private String urlpageid;
		private String urlpkid;
		/**
		 * The urlpageid, urlpkid and url trio also appears in NewListResultList, ReportListItem
		 * and ReportSignResult, and urlpkid and urlpageid exist in MsgTrans, so these values can
		 * be copied into a MsgTrans to pass them between Android components.
		 */
		private String url;	
		
	}
	/**
	 * Second entry type, field for field the same as MsgShowList; a field added to one of the two
	 * is not present in the other.
	 */
	public class Msgfalist{
		

		@Override
		public String toString() {
			// Same layout as MsgShowList.toString except for the leading label, which lets log
			// output tell entries of the two lists apart.
			return "Msgfalist [msgid=" + msgid + ", msgtitle=" + msgtitle
					+ ", updatetime=" + updatetime + ", userid=" + userid
					+ ", username=" + username + ", photo=" + photo
					+ ", showrelay=" + showrelay + ", relaystatename="
					+ relaystatename + ", shoucangstate=" + shoucangstate
					+ ", showdelete=" + showdelete + ", urlpageid=" + urlpageid
					+ ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}
		private String photo;
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		
		private String msgid;
		private String msgtitle;
		private String updatetime;
		private String userid;
		private String username;
		private int showrelay;
		private String relaystatename;
		private int shoucangstate;
		
		public String getMsgid() {
			return msgid;
		}
		public void setMsgid(String msgid) {
			this.msgid = msgid;
		}
		public String getMsgtitle() {
			return msgtitle;
		}
		public void setMsgtitle(String msgtitle) {
			this.msgtitle = msgtitle;
		}
		public String getUpdatetime() {
			return updatetime;
		}
		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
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
		public int getShowrelay() {
			return showrelay;
		}
		public void setShowrelay(int showrelay) {
			this.showrelay = showrelay;
		}
		public String getRelaystatename() {
			return relaystatename;
		}
		public void setRelaystatename(String relaystatename) {
			this.relaystatename = relaystatename;
		}
		public int getShoucangstate() {
			return shoucangstate;
		}
		public void setShoucangstate(int shoucangstate) {
			this.shoucangstate = shoucangstate;
		}
		public int getShowdelete() {
			return showdelete;
		}
		public void setShowdelete(int showdelete) {
			this.showdelete = showdelete;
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
		private int showdelete;
		private String urlpageid;
		private String urlpkid;
		private String url;
		
		
	}
	/**
	 * Groups the two entry lists with their unread counts. Each list is null until its setter is
	 * called, so code that iterates them must check for null first.
	 */
	public class MsgShowResult{
		@Override
		public String toString() {
			// Each list's own toString prints every entry in turn, so a long list yields a long
			// string.
			return "MsgShowResult [msgshoulist=" + msgshoulist + ", msgfalist="
					+ msgfalist + ", fanoreadcount=" + fanoreadcount
					+ ", shounoreadcount=" + shounoreadcount + "]";
		}
		private List<MsgShowList> msgshoulist;
		private List<Msgfalist> msgfalist;
		/**
		 * The unread counts are Strings, not ints, so arithmetic needs parsing first:
		 * Integer.parseInt("3") gives 3, while a null or non-numeric value throws and must be
		 * handled by the caller.
		 */
		private String fanoreadcount;
		private String shounoreadcount;
		
		public List<Msgfalist> getMsgfalist() {
			return msgfalist;
		}
		public void setMsgfalist(List<Msgfalist> msgfalist) {
			this.msgfalist = msgfalist;
		}
		public List<MsgShowList> getMsgshoulist() {
			return msgshoulist;
		}
		public void setMsgshoulist(List<MsgShowList> msgshoulist) {
			this.msgshoulist = msgshoulist;
		}
		public String getFanoreadcount() {
			return fanoreadcount;
		}
		public void setFanoreadcount(String fanoreadcount) {
			this.fanoreadcount = fanoreadcount;
		}
		public String getShounoreadcount() {
			return shounoreadcount;
		}
		public void setShounoreadcount(String shounoreadcount) {
			this.shounoreadcount = shounoreadcount;
		}
		
	}
	@Override
	public String toString() {
		// This override does not call super.toString, so nothing from Base appears in the output.
		return "MsgShou [result=" + result + "]";
	}
	/**
	 * Single top-level payload. It is null until setResult runs, and calling
	 * getResult().getMsgshoulist() before then throws NullPointerException.
	 */
	private MsgShowResult result;
	public MsgShowResult getResult() {
		return result;
	}
	public void setResult(MsgShowResult result) {
		this.result = result;
	}
	
	

}
