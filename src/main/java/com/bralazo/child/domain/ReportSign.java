/*
 * Holds a ReportSignResult with a reportsignresult string next to the urlpageid, urlpkid and url
 * trio shared with other types in this package. Both levels only store and print values.
 */
package com.bralazo.child.domain;

public class ReportSign extends Base {
	@Override
	public String toString() {
		return "ReportSign [result=" + result + "]";
	}

	private ReportSignResult result;

	public ReportSignResult getResult() {
		return result;
	}

	public void setResult(ReportSignResult result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, so instances need a ReportSign to exist first. All four Strings are
	 * null until set and print as null in toString.
	 */
	public class ReportSignResult{
		private String reportsignresult;

		
		public String getReportsignresult() {
			return reportsignresult;
		}

		public void setReportsignresult(String reportsignresult) {
			this.reportsignresult = reportsignresult;
		}

		@Override
		public String toString() {
			return "ReportSignResult [reportsignresult=" + reportsignresult
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", url=" + url + "]";
		}

		private String urlpageid;
		private String urlpkid;
		private String url;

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
