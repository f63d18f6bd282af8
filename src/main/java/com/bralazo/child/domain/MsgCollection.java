/*
 * Holds a response whose result carries a list of msgshoucangresult entries, each pairing an int
 * shoucangstate with a text outputmsg. Nothing here interprets the state code; callers decide what
 * each value means and when to show outputmsg.
 */
package com.bralazo.child.domain;

import java.util.List;

public class MsgCollection extends Base {

	private MsgCollectionResult result;

	@Override
	public String toString() {
		return "MsgCollection [result=" + result + "]";
	}

	public MsgCollectionResult getResult() {
		return result;
	}

	public void setResult(MsgCollectionResult result) {
		this.result = result;
	}

	public class MsgCollectionResult {

		private List<MsgCollectionshoucangresult> msgshoucangresult;

		public List<MsgCollectionshoucangresult> getMsgshoucangresult() {
			return msgshoucangresult;
		}

		public void setMsgshoucangresult(
				List<MsgCollectionshoucangresult> msgshoucangresult) {
			this.msgshoucangresult = msgshoucangresult;
		}

		@Override
		public String toString() {
			return "MsgCollectionResult [msgshoucangresult="
					+ msgshoucangresult + "]";
		}

	}

	public class MsgCollectionshoucangresult {

		/**
		 * Defaults to 0 until set, so a missing value cannot be told apart from an explicit 0.
		 */
		private int shoucangstate;

		private String outputmsg;

		public int getShoucangstate() {
			return shoucangstate;
		}

		public void setShoucangstate(int shoucangstate) {
			this.shoucangstate = shoucangstate;
		}

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}

		@Override
		public String toString() {
			return "MsgCollectionshoucangresult [shoucangstate="
					+ shoucangstate + ", outputmsg=" + outputmsg + "]";
		}

	}

}
