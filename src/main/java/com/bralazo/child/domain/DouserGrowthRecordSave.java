/*
 * Holds one growth record save outcome. The outer object keeps a DouserGrowthRecordResult with
 * four String fields, outputmsg plus three url-related values. They are filled through setters and
 * printed together by the chained toString. The result class is non-static, so it needs an outer
 * instance to be built.
 */
package com.bralazo.child.domain;

public class DouserGrowthRecordSave extends Base{
	@Override
	public String toString() {
		return "DouserGrowthRecordSave [result=" + result + "]";
	}
	private DouserGrowthRecordResult result;

	public DouserGrowthRecordResult getResult() {
		return result;
	}

	public void setResult(DouserGrowthRecordResult result) {
		this.result = result;
	}
	
	public class DouserGrowthRecordResult{
		@Override
		public String toString() {
			return "DouserGrowthRecordResult [outputmsg=" + outputmsg
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", url=" + url + "]";
		}
		/**
		 * All four fields start null and are stored as given. Nothing here requires the
		 * url-related fields to be set together.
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
