package com.bralazo.child.domain;

import android.support.v4.util.SparseArrayCompat;

import java.util.List;

/** 宝宝能力 录入
 */
public class ChildSkillInput extends Base {
	
	private ChildSkillInputResult result;

	@Override
	public String toString() {
		return "ChildSkillInput [result=" + result + "]";
	}

	/**
	 * @return the result
	 */
	public ChildSkillInputResult getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(ChildSkillInputResult result) {
		this.result = result;
	}


	public class ChildSkillInputResult {
		
		private List<ChildSkillInputInputStateList> inputstatelist ;
		
		private List<ChildSkillInputHeadList> headerlist;
		
		private List<ChildSkillInputItemList> itemlist;

		/**
		 * @return the inputstatelist
		 */
		public List<ChildSkillInputInputStateList> getInputstatelist() {
			return inputstatelist;
		}

		/**
		 * @param inputstatelist the inputstatelist to set
		 */
		public void setInputstatelist(
				List<ChildSkillInputInputStateList> inputstatelist) {
			this.inputstatelist = inputstatelist;
		}

		/**
		 * @return the headerlist
		 */
		public List<ChildSkillInputHeadList> getHeaderlist() {
			return headerlist;
		}

		/**
		 * @param headerlist the headerlist to set
		 */
		public void setHeaderlist(List<ChildSkillInputHeadList> headerlist) {
			this.headerlist = headerlist;
		}

		/**
		 * @return the itemlist
		 */
		public List<ChildSkillInputItemList> getItemlist() {
			return itemlist;
		}

		/**
		 * @param itemlist the itemlist to set
		 */
		public void setItemlist(List<ChildSkillInputItemList> itemlist) {
			this.itemlist = itemlist;
		}

		@Override
		public String toString() {
			return "ChildSkillInputResult [inputstatelist=" + inputstatelist
					+ ", headerlist=" + headerlist + ", itemlist=" + itemlist
					+ "]";
		}
		
		
	}
	
	public class ChildSkillInputHeadList {
		private String questionid;
		private String questionname;
		/**
		 * @return the questionid
		 */
		public String getQuestionid() {
			return questionid;
		}
		/**
		 * @param questionid the questionid to set
		 */
		public void setQuestionid(String questionid) {
			this.questionid = questionid;
		}
		/**
		 * @return the questionname
		 */
		public String getQuestionname() {
			return questionname;
		}
		/**
		 * @param questionname the questionname to set
		 */
		public void setQuestionname(String questionname) {
			this.questionname = questionname;
		}
		@Override
		public String toString() {
			return "ChildSkillInputHeadList [questionid=" + questionid
					+ ", questionname=" + questionname + "]";
		}
		
	}
	
	public class ChildSkillInputItemList {
		
		/**
		 * Filled only by setStates, so it stays null until that call.
		 */
		private SparseArrayCompat<Boolean> states;

		public SparseArrayCompat<Boolean> getStates() {
			return states;
		}

		/**
		 * Builds one false entry per header, keyed 0 to size-1 in header order, replacing any
		 * earlier states; a null list throws.
		 */
		public void setStates(List<ChildSkillInputHeadList> headerlist) {
			SparseArrayCompat<Boolean> states = new SparseArrayCompat<>();
			for (int i = 0; i < headerlist.size(); i++) {
				states.put(i, false);
			}
			this.states = states;
		}

		private String userid;
		private String username;
		/**
		 * @return the userid
		 */
		public String getUserid() {
			return userid;
		}
		/**
		 * @param userid the userid to set
		 */
		public void setUserid(String userid) {
			this.userid = userid;
		}
		/**
		 * @return the username
		 */
		public String getUsername() {
			return username;
		}
		/**
		 * @param username the username to set
		 */
		public void setUsername(String username) {
			this.username = username;
		}
		@Override
		public String toString() {
			return "ChildSkillInputItemList [userid=" + userid + ", username="
					+ username + "]";
		}
		
		
		
		
	}
	
	
	public class ChildSkillInputInputStateList {
		
		private int inputstate;
		private String inputmsg;
		/**
		 * @return the inputstate
		 */
		public int getInputstate() {
			return inputstate;
		}
		/**
		 * @param inputstate the inputstate to set
		 */
		public void setInputstate(int inputstate) {
			this.inputstate = inputstate;
		}
		/**
		 * @return the inputmsg
		 */
		public String getInputmsg() {
			return inputmsg;
		}
		/**
		 * @param inputmsg the inputmsg to set
		 */
		public void setInputmsg(String inputmsg) {
			this.inputmsg = inputmsg;
		}
		
		@Override
		public String toString() {
			return "ChildSkillInputInputStateList [inputstate=" + inputstate
					+ ", inputmsg=" + inputmsg + "]";
		}
		
	}
	

}
