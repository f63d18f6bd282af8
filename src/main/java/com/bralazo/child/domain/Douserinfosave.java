/*
 * Holds one user info save outcome. The outer object keeps a DouserinfosaveResult with four String
 * fields, outputmsg plus three url-related values. They are filled through setters and printed by
 * the chained toString. The result class is a non-static inner class and is built through an outer
 * Douserinfosave.
 */
package com.bralazo.child.domain;

public class Douserinfosave extends Base{
	@Override
	public String toString() {
		return "Douserinfosave [result=" + result + "]";
	}
	private DouserinfosaveResult result;

	public DouserinfosaveResult getResult() {
		return result;
	}

	public void setResult(DouserinfosaveResult result) {
		this.result = result;
	}
	
	public class DouserinfosaveResult{
		/**
		 * outputmsg is declared above toString and the other fields below it, which Java allows.
		 * All four fields start null.
		 */
		private String outputmsg;
		@Override
		public String toString() {
			return "DouserinfosaveResult [outputmsg=" + outputmsg
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", url=" + url + "]";
		}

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
