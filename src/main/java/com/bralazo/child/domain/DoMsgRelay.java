/*
 * Holds one relay outcome. The outer object keeps a DoMsgRelayResult with four String fields,
 * outputmsg plus three url-related values. They are filled through setters and printed together by
 * the chained toString. The result class is a non-static inner class and needs an outer instance
 * to be built.
 */
package com.bralazo.child.domain;

public class DoMsgRelay extends Base{
	@Override
	public String toString() {
		return "DoMsgRelay [result=" + result + "]";
	}
	private DoMsgRelayResult result;

	public DoMsgRelayResult getResult() {
		return result;
	}

	public void setResult(DoMsgRelayResult result) {
		this.result = result;
	}
	
	public class DoMsgRelayResult{
		@Override
		public String toString() {
			return "DoMsgRelayResult [outputmsg=" + outputmsg + ", urlpageid="
					+ urlpageid + ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}
		/**
		 * Each field starts null and is stored exactly as given. No method here checks that the
		 * three url-related fields agree.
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
