/*
 * Holds one payload: ReportContent extends Base and carries a ReportContentResult with outputmsg,
 * title and classname strings plus two int fields, f5pagess and isshowsign. Values are only stored
 * and printed, and nothing here interprets isshowsign or f5pagess.
 */
package com.bralazo.child.domain;

public class ReportContent extends Base{
	@Override
	public String toString() {
		return "ReportContent [result=" + result + "]";
	}


	private ReportContentResult result;

	public ReportContentResult getResult() {
		return result;
	}

	public void setResult(ReportContentResult result) {
		this.result = result;
	}
	public class ReportContentResult
	{
		@Override
		public String toString() {
			return "ReportContentResult [outputmsg=" + outputmsg
					+ ", f5pagess=" + f5pagess + ", title=" + title
					+ ", isshowsign=" + isshowsign + ", classname=" + classname
					+ "]";
		}
		private String outputmsg;
		/**
		 * The ints default to 0 when never set. f5pagess shares its name and type with the field
		 * in MsgTrans and MsgViewLoadItem, so the value can be handed on through a MsgTrans.
		 */
		private int f5pagess;
		private String title;
		private int isshowsign;
		private String classname;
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
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getIsshowsign() {
			return isshowsign;
		}
		public void setIsshowsign(int isshowsign) {
			this.isshowsign = isshowsign;
		}
		public String getClassname() {
			return classname;
		}
		public void setClassname(String classname) {
			this.classname = classname;
		}
		
		
	}

}
