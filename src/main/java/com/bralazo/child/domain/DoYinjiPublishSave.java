/*
 * Holds one publish save outcome. The outer object keeps a DoYinjiPublishResult with four String
 * fields, outputmsg plus three url-related values. They are set only through setters and printed
 * by the chained toString. The result class is a non-static inner class, so building it needs an
 * outer DoYinjiPublishSave.
 */
package com.bralazo.child.domain;

public class DoYinjiPublishSave extends Base{
	@Override
	public String toString() {
		return "DoYinjiPublishSave [result=" + result + "]";
	}
	private DoYinjiPublishResult result;

	public DoYinjiPublishResult getResult() {
		return result;
	}

	public void setResult(DoYinjiPublishResult result) {
		this.result = result;
	}
	
	public class DoYinjiPublishResult{
		@Override
		public String toString() {
			return "DoYinjiPublishSave [outputmsg=" + outputmsg
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", url=" + url + "]";
		}
		/**
		 * The fields start null and are stored as given. No method checks that they are consistent
		 * with one another.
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
