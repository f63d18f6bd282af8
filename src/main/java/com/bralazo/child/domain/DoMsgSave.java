/*
 * Holds one message save outcome. The outer object keeps a DoMsgSaveResult with four String
 * fields, outputmsg plus three url-related values. They are filled through setters and printed by
 * the chained toString. The result class is non-static, so it is created through an outer
 * DoMsgSave instance.
 */
package com.bralazo.child.domain;

public class DoMsgSave extends Base{
	@Override
	public String toString() {
		return "DoMsgSave [result=" + result + "]";
	}
	private DoMsgSaveResult result;

	public DoMsgSaveResult getResult() {
		return result;
	}

	public void setResult(DoMsgSaveResult result) {
		this.result = result;
	}
	
	public class DoMsgSaveResult{
		@Override
		public String toString() {
			return "DoMsgSaveResult [outputmsg=" + outputmsg + ", urlpageid="
					+ urlpageid + ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}
		/**
		 * All four fields start null and are stored as given. Nothing enforces that the
		 * url-related fields arrive together.
		 */
		private String outputmsg;
		private String urlpageid;
		private String urlpkid;
		private String url;
		public String getOutputmsg() {
			return outputmsg;
		}
		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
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
