package com.bralazo.child.domain;

import java.util.List;

/**
 * 获取安卓版本更新
 */
public class AppVersion extends Base {
	
	private AppVersionResult result;

	/**
	 * @return the result
	 */
	public AppVersionResult getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(AppVersionResult result) {
		this.result = result;
	}

	public class AppVersionResult {
		
		private List<AppVersionResultList> appversion;

		/**
		 * @return the appversion
		 */
		public List<AppVersionResultList> getAppversion() {
			return appversion;
		}

		/**
		 * @param appversion the appversion to set
		 */
		public void setAppversion(List<AppVersionResultList> appversion) {
			this.appversion = appversion;
		}

		@Override
		public String toString() {
			return "AppVersionResult [appversion=" + appversion + "]";
		}
		
	}
	
	/**
	 * Fields are filled from the version check response; contents is not printed by toString.
	 */
	public class AppVersionResultList {
		
		private String contents;
		private String downurl;
		/**
		 * Kept as an int flag from the server; the meaning of its values is set by the server.
		 */
		private int isnew;
		/**
		 * Held as a double, so a version with more than one dot cannot be stored in this field.
		 */
		private double newversionno;
		private String platform;
		/**
		 * @return the contents
		 */
		public String getContents() {
			return contents;
		}
		/**
		 * @param contents the contents to set
		 */
		public void setContents(String contents) {
			this.contents = contents;
		}
		/**
		 * @return the downurl
		 */
		public String getDownurl() {
			return downurl;
		}
		/**
		 * @param downurl the downurl to set
		 */
		public void setDownurl(String downurl) {
			this.downurl = downurl;
		}
		/**
		 * @return the isnew
		 */
		public int getIsnew() {
			return isnew;
		}
		/**
		 * @param isnew the isnew to set
		 */
		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}
		/**
		 * @return the newversionno
		 */
		public double getNewversionno() {
			return newversionno;
		}
		/**
		 * @param newversionno the newversionno to set
		 */
		public void setNewversionno(double newversionno) {
			this.newversionno = newversionno;
		}
		/**
		 * @return the platform
		 */
		public String getPlatform() {
			return platform;
		}
		/**
		 * @param platform the platform to set
		 */
		public void setPlatform(String platform) {
			this.platform = platform;
		}
		@Override
		public String toString() {
			return "AppVersionResultList [downurl=" + downurl + ", isnew="
					+ isnew + ", newversionno=" + newversionno + ", platform="
					+ platform + "]";
		}
		
	}

}
