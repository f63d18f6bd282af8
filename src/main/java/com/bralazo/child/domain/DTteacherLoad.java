/*
 * Holds one loaded payload as a tree of plain data holders. The outer object owns a single
 * DTteacherLoadResult, which groups five lists of inner records, and each question record holds
 * its own list of answer records. Every nested type is a non-static inner class, so an instance
 * can only be built through an existing DTteacherLoad, as in load.new DTteacherLoadResult(). No
 * method validates or copies anything: setters store the references they are given, and getters
 * return those same references, so callers share any list they pass in. The toString methods chain
 * down the tree and give one string for the whole payload.
 */
package com.bralazo.child.domain;

import java.util.List;

public class DTteacherLoad extends Base{
	@Override
	public String toString() {
		// Prints result through its own toString. That prints each list through List.toString, and
		// so calls each element's toString. A null result prints as "result=null".
		return "DTteacherLoad [result=" + result + "]";
	}
	/**
	 * The root of the tree. No constructor or initializer sets it, so it stays null until
	 * setResult is called.
	 */
	private DTteacherLoadResult result;
	public DTteacherLoadResult getResult() {
		return result;
	}
	public void setResult(DTteacherLoadResult result) {
		this.result = result;
	}
	/**
	 * An answer record, held in DTteacherLoadQuesitionList.answerslist. It also carries its own
	 * questionid, and nothing here checks that value against the question that owns the record.
	 */
	public class DTteacherLoadAnswerList{
		
		private String answerid;
		/**
		 * A primitive int, so a score that was never set reads as 0, not null.
		 */
		private int answerscore;
		private String answertitle;
		/**
		 * The field is named isChoice, but its accessors are isChoice() and setChoice. Under
		 * JavaBeans naming, tools that bind by property name therefore see a boolean property
		 * called "choice". It defaults to false.
		 */
		private boolean isChoice;
		public boolean isChoice() {
			return isChoice;
		}
		public void setChoice(boolean choice) {
			isChoice = choice;
		}
		private String questionid;
		public String getAnswerid() {
			return answerid;
		}
		public void setAnswerid(String answerid) {
			this.answerid = answerid;
		}
		public int getAnswerscore() {
			return answerscore;
		}
		public void setAnswerscore(int answerscore) {
			this.answerscore = answerscore;
		}
		public String getAnswertitle() {
			return answertitle;
		}
		public void setAnswertitle(String answertitle) {
			this.answertitle = answertitle;
		}
		public String getQuestionid() {
			return questionid;
		}
		public void setQuestionid(String questionid) {
			this.questionid = questionid;
		}
		@Override
		public String toString() {
			return "DTteacherLoadAnswerList [answerid=" + answerid
					+ ", answerscore=" + answerscore + ", answertitle="
					+ answertitle + ", isChoice=" + isChoice + ", questionid="
					+ questionid + "]";
		}
		
	}
	
	/**
	 * A name/value pair with a boolean flag, held in DTteacherLoadResult.inlist. It uses the same
	 * isChoice/setChoice naming as the answer record, so its bean property is also "choice".
	 */
	public class DTteacherLoadInList{

		private String name;
		private String value;
		private boolean isChoice;


		public boolean isChoice() {
			return isChoice;
		}

		public void setChoice(boolean choice) {
			isChoice = choice;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return "DTteacherLoadInList [name=" + name + ", value=" + value
					+ ", isChoice=" + isChoice + "]";
		}
	}
	
	/**
	 * A state record with an int inputstate and a String inputmsg, held in
	 * DTteacherLoadResult.inputstatelist. Because the state is an int, a record whose state was
	 * never set reports 0.
	 */
	public class DTteacherLoadInputStateList{
		
		private String inputmsg;
		private int inputstate;
		public String getInputmsg() {
			return inputmsg;
		}
		public void setInputmsg(String inputmsg) {
			this.inputmsg = inputmsg;
		}
		public int getInputstate() {
			return inputstate;
		}
		public void setInputstate(int inputstate) {
			this.inputstate = inputstate;
		}
		@Override
		public String toString() {
			return "DTteacherLoadInputStateList [inputmsg=" + inputmsg
					+ ", inputstate=" + inputstate + "]";
		}
		
	}
	
	/**
	 * A question record. answerslist is not initialized, so getAnswerslist returns null until
	 * setAnswerslist is called, and any loop over it must allow for that.
	 */
	public class DTteacherLoadQuesitionList{
		private String contents;
		/**
		 * isradio and isreply are plain ints, and no method here limits their values.
		 */
		private int isradio;
		private int isreply;
		private String questionid;
		private String questionno;
		private List<DTteacherLoadAnswerList> answerslist;
		private String testtype;
		
		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public int getIsradio() {
			return isradio;
		}

		public void setIsradio(int isradio) {
			this.isradio = isradio;
		}

		public int getIsreply() {
			return isreply;
		}

		public void setIsreply(int isreply) {
			this.isreply = isreply;
		}

		public String getQuestionid() {
			return questionid;
		}

		public void setQuestionid(String questionid) {
			this.questionid = questionid;
		}

		public String getQuestionno() {
			return questionno;
		}

		public void setQuestionno(String questionno) {
			this.questionno = questionno;
		}

		/**
		 * This includes answerslist, so printing one question also prints every answer through its
		 * own toString. A long answer list gives a long string.
		 */
		@Override
		public String toString() {
			return "DTteacherLoadQuesitionList [contents=" + contents
					+ ", isradio=" + isradio + ", isreply=" + isreply
					+ ", questionid=" + questionid + ", questionno="
					+ questionno + ", answerslist=" + answerslist
					+ ", testtype=" + testtype + "]";
		}

		public List<DTteacherLoadAnswerList> getAnswerslist() {
			return answerslist;
		}

		public void setAnswerslist(List<DTteacherLoadAnswerList> answerslist) {
			this.answerslist = answerslist;
		}

		public String getTesttype() {
			return testtype;
		}

		public void setTesttype(String testtype) {
			this.testtype = testtype;
		}
		
	}
	
	/**
	 * Groups the five lists. Each one starts null and is set on its own, so any subset of them may
	 * be present while the others stay null.
	 */
	public class DTteacherLoadResult{
		private List<DTteacherLoadInList> inlist;
		private List<DTteacherLoadInputStateList> inputstatelist;
		private List<DTteacherLoadQuesitionList> questionlist;
		private List<DTteacherLoadStudentList> studentlist;
		private List<DTteacherLoadTestList> testlist;
		
		
		public List<DTteacherLoadInList> getInlist() {
			return inlist;
		}
		public void setInlist(List<DTteacherLoadInList> inlist) {
			this.inlist = inlist;
		}
		public List<DTteacherLoadInputStateList> getInputstatelist() {
			return inputstatelist;
		}
		public void setInputstatelist(
				List<DTteacherLoadInputStateList> inputstatelist) {
			this.inputstatelist = inputstatelist;
		}
		public List<DTteacherLoadQuesitionList> getQuestionlist() {
			return questionlist;
		}
		public void setQuestionlist(List<DTteacherLoadQuesitionList> questionlist) {
			this.questionlist = questionlist;
		}
		public List<DTteacherLoadStudentList> getStudentlist() {
			return studentlist;
		}
		public void setStudentlist(List<DTteacherLoadStudentList> studentlist) {
			this.studentlist = studentlist;
		}
		public List<DTteacherLoadTestList> getTestlist() {
			return testlist;
		}
		public void setTestlist(List<DTteacherLoadTestList> testlist) {
			this.testlist = testlist;
		}
		@Override
		public String toString() {
			return "DTteacherLoadResult [inlist=" + inlist
					+ ", inputstatelist=" + inputstatelist
					+ ", questionlist=" + questionlist + ", studentlist="
					+ studentlist + ", testlist=" + testlist + "]";
		}
		
		
		
	}
	
	/**
	 * A student record made of three String fields.
	 */
	public class DTteacherLoadStudentList{
		
		private String userid;
		private String userloginname;
		private String username;
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getUserloginname() {
			return userloginname;
		}
		public void setUserloginname(String userloginname) {
			this.userloginname = userloginname;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		@Override
		public String toString() {
			return "DTteacherLoadStudentList [userid=" + userid
					+ ", userloginname=" + userloginname + ", username="
					+ username + "]";
		}
		
	}
	
	/**
	 * A test record whose eight fields are all Strings, including testpagesize. Any numeric use of
	 * that field needs parsing by the caller.
	 */
	public class DTteacherLoadTestList{
		
		private String contents;
		private String testid;
		private String testname;
		private String testpagesize;
		private String testtitle;
		private String to_isabc;
		private String to_isedit;
		private String to_role;
		public String getContents() {
			return contents;
		}
		public void setContents(String contents) {
			this.contents = contents;
		}
		public String getTestid() {
			return testid;
		}
		public void setTestid(String testid) {
			this.testid = testid;
		}
		public String getTestname() {
			return testname;
		}
		public void setTestname(String testname) {
			this.testname = testname;
		}
		public String getTestpagesize() {
			return testpagesize;
		}
		public void setTestpagesize(String testpagesize) {
			this.testpagesize = testpagesize;
		}
		public String getTesttitle() {
			return testtitle;
		}
		public void setTesttitle(String testtitle) {
			this.testtitle = testtitle;
		}
		public String getTo_isabc() {
			return to_isabc;
		}
		public void setTo_isabc(String to_isabc) {
			this.to_isabc = to_isabc;
		}
		public String getTo_isedit() {
			return to_isedit;
		}
		public void setTo_isedit(String to_isedit) {
			this.to_isedit = to_isedit;
		}
		public String getTo_role() {
			return to_role;
		}
		public void setTo_role(String to_role) {
			this.to_role = to_role;
		}
		@Override
		public String toString() {
			return "DTteacherLoadTestList [contents=" + contents + ", testid="
					+ testid + ", testname=" + testname + ", testpagesize="
					+ testpagesize + ", testtitle=" + testtitle + ", to_isabc="
					+ to_isabc + ", to_isedit=" + to_isedit + ", to_role="
					+ to_role + "]";
		}
		
	}

}
