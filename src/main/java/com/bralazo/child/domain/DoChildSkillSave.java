/*
 * Holds one save outcome. The outer object keeps a DoChildSkillSaveResult with four String fields:
 * a result text and three url-related values. These are set only through setters and printed
 * together by the chained toString. The result class is a non-static inner class, so it is created
 * through an outer instance.
 */
package com.bralazo.child.domain;

public class DoChildSkillSave extends Base{
  private DoChildSkillSaveResult result;

	public DoChildSkillSaveResult getResult() {
		return result;
	}


	public void setResult(DoChildSkillSaveResult result) {
		this.result = result;
	}


	@Override
	public String toString() {
		return "DoChildSkillSave [result=" + result + "]";
	}


	public class DoChildSkillSaveResult{
		
		@Override
		public String toString() {
			return "DoChildSkillSaveResult [childSkillsaveresult="
					+ childSkillsaveresult + ", urlpageid=" + urlpageid
					+ ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}
		/**
		 * All four fields start null. Nothing here checks that url, urlpageid and urlpkid are set
		 * together.
		 */
		private String childSkillsaveresult ;
		private String urlpageid;
		private String urlpkid ;
		private String url;
		
		
		public String getChildSkillsaveresult() {
			return childSkillsaveresult;
		}
		public void setChildSkillsaveresult(String childSkillsaveresult) {
			this.childSkillsaveresult = childSkillsaveresult;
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
