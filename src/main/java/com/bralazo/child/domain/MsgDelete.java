/*
 * Holds a response whose result carries two counters, shounoreadcount and fanoreadcount, as
 * strings, plus a list of entries that each pair an int showdelete with a text outputmsg.
 */
package com.bralazo.child.domain;

import java.util.List;

public class MsgDelete extends Base {

	private MsgDeleteResult result;

	@Override
	public String toString() {
		return "MsgDelete [result=" + result + "]";
	}

	public MsgDeleteResult getResult() {
		return result;
	}

	public void setResult(MsgDeleteResult result) {
		this.result = result;
	}

	public class MsgDeleteResult {

		/**
		 * Both counters are strings; parse them before arithmetic and handle null, which is their
		 * value until set.
		 */
		private String shounoreadcount;

		private String fanoreadcount;

		private List<MsgDeleteItem> msgdeleteresult;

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

		public List<MsgDeleteItem> getMsgdeleteresult() {
			return msgdeleteresult;
		}

		public void setMsgdeleteresult(List<MsgDeleteItem> msgdeleteresult) {
			this.msgdeleteresult = msgdeleteresult;
		}

		/**
		 * Only the entry list is printed; the two counter strings are left out of this text.
		 */
		@Override
		public String toString() {
			return "MsgDeleteResult [msgdeleteresult=" + msgdeleteresult + "]";
		}

	}

	public class MsgDeleteItem {

		/**
		 * An int defaulting to 0 until set; this class gives it no meaning.
		 */
		private int showdelete;

		private String outputmsg;

		public int getShowdelete() {
			return showdelete;
		}

		public void setShowdelete(int showdelete) {
			this.showdelete = showdelete;
		}

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}

		@Override
		public String toString() {
			return "MsgDeleteItem [showdelete=" + showdelete + ", outputmsg="
					+ outputmsg + "]";
		}

	}

}
