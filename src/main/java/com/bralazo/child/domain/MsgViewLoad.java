/*
 * Response holder whose result wraps a list of MsgViewLoadItem, each with an outputmsg string and
 * two int fields, f5pagess and isedit. All members are plain getters, setters and toString with no
 * logic.
 */
package com.bralazo.child.domain;

import java.util.List;

public class MsgViewLoad extends Base {
	@Override
	public String toString() {
		return "MsgViewLoad [result=" + result + "]";
	}
	private MsgViewLoadResult result;

	/**
	 * Non-static inner class, so direct construction needs an enclosing MsgViewLoad, as in
	 * load.new MsgViewLoadResult(); msgview stays null until set.
	 */
	public class MsgViewLoadResult {
		private List<MsgViewLoadItem> msgview;

		public List<MsgViewLoadItem> getMsgview() {
			return msgview;
		}

		public void setMsgview(List<MsgViewLoadItem> msgview) {
			this.msgview = msgview;
		}

		@Override
		public String toString() {
			return "MsgViewLoadResult [msgview=" + msgview + "]";
		}

	}

	public MsgViewLoadResult getResult() {
		return result;
	}

	public void setResult(MsgViewLoadResult result) {
		this.result = result;
	}

	public class MsgViewLoadItem {
		@Override
		public String toString() {
			return "MsgViewLoadItem [outputmsg=" + outputmsg + ", f5pagess="
					+ f5pagess + ", isedit=" + isedit + "]";
		}

		private String outputmsg;
		/**
		 * Both ints default to 0 when never set, and no value range is enforced here.
		 */
		private int f5pagess;
		private int isedit;

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}

		public int getF5pagess() {
			return f5pagess;
		}

		public void setF5pagess(int f5pagess) {
			this.f5pagess = f5pagess;
		}

		public int getIsedit() {
			return isedit;
		}

		public void setIsedit(int isedit) {
			this.isedit = isedit;
		}

	}
}
