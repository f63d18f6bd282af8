/*
 * Holds one verify payload. The outer object keeps a DTteacherverifyResult, whose only content is
 * a list of state records, each an int state with a message. The nested types are non-static inner
 * classes, so they are built through an outer instance. Setters keep the references they are
 * given.
 */
package com.bralazo.child.domain;

import java.util.List;

public class DTteacherverify extends Base{
	@Override
	public String toString() {
		return "DTteacherverify [result=" + result + "]";
	}
	private DTteacherverifyResult result;
	
	public DTteacherverifyResult getResult() {
		return result;
	}
	public void setResult(DTteacherverifyResult result) {
		this.result = result;
	}
	
	/**
	 * inputstate is an int, so a record whose state was never set reports 0. The fields are
	 * declared after the accessors, which Java allows.
	 */
	public class DTteacherverifyInputStateList{
		@Override
		public String toString() {
			return "DTteacherverifyInputStateList [inputstate=" + inputstate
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
	
	public class DTteacherverifyResult{
		@Override
		public String toString() {
			return "DTteacherverifyResult [inputstatelist=" + inputstatelist
					+ "]";
		}
		/**
		 * Null until setInputstatelist is called, and toString then prints it as "null".
		 */
		private List<DTteacherverifyInputStateList> inputstatelist;

		public List<DTteacherverifyInputStateList> getInputstatelist() {
			return inputstatelist;
		}

		public void setInputstatelist(
				List<DTteacherverifyInputStateList> inputstatelist) {
			this.inputstatelist = inputstatelist;
		}

	}
	

	
}
