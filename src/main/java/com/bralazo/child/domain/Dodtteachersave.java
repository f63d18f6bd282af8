/*
 * Holds one save outcome. The outer object keeps a DodtteachersaveResult that pairs a list of
 * state records with three url-related String values. Each state record is an int state with a
 * message. Both nested types are non-static inner classes, so they are created through an outer
 * instance. Setters store references without copying.
 */
package com.bralazo.child.domain;

import java.util.List;

public class Dodtteachersave extends Base{
	@Override
	public String toString() {
		return "Dodtteachersave [result=" + result + "]";
	}
	private DodtteachersaveResult result;


	public DodtteachersaveResult getResult() {
		return result;
	}


	public void setResult(DodtteachersaveResult result) {
		this.result = result;
	}


	/**
	 * A state record. inputstate is an int, so it reads 0 when never set, while inputmsg stays
	 * null.
	 */
	public class DodtteachersaveInputStateList{
		@Override
		public String toString() {
			return "DodtteachersaveInputStateList [inputstate=" + inputstate
					+ ", inputmsg=" + inputmsg + "]";
		}
		public int getInputstate() {
			return inputstate;
		}
		public void setInputstate(int inputstate) {
			this.inputstate = inputstate;
		}
		public String getInputmsg() {
			return inputmsg;
		}
		public void setInputmsg(String inputmsg) {
			this.inputmsg = inputmsg;
		}
		private int inputstate;
		private String inputmsg;

	}
   
	public class DodtteachersaveResult{
		@Override
		public String toString() {
			return "DodtteachersaveResult [inputstatelist=" + inputstatelist
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", url=" + url + "]";
		}
		/**
		 * Null until set. toString prints it through List.toString, which calls each state
		 * record's toString.
		 */
		private List<DodtteachersaveInputStateList> inputstatelist;
		/**
		 * The three url-related Strings start null and are set independently of the state list and
		 * of one another.
		 */
		private String urlpageid;
		private String urlpkid;
		private String url;
		public List<DodtteachersaveInputStateList> getInputstatelist() {
			return inputstatelist;
		}
		public void setInputstatelist(
				List<DodtteachersaveInputStateList> inputstatelist) {
			this.inputstatelist = inputstatelist;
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
		

	}
   


}
