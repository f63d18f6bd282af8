/*
 * Plain data holder extending BaseEntity with one nested ResultBean, whose three string fields
 * v_version, v_apkurl and v_updatadesc are read and written only through getters and setters.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

public class VersionUpdate extends BaseEntity {

	/**
	 * Stays null until setResult is called, so getResult can return null.
	 */
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean {

		private String v_version;
		private String v_apkurl;
		private String v_updatadesc;

		public String getV_version() {
			return v_version;
		}

		public void setV_version(String v_version) {
			this.v_version = v_version;
		}

		public String getV_apkurl() {
			return v_apkurl;
		}

		public void setV_apkurl(String v_apkurl) {
			this.v_apkurl = v_apkurl;
		}

		public String getV_updatadesc() {
			return v_updatadesc;
		}

		public void setV_updatadesc(String v_updatadesc) {
			this.v_updatadesc = v_updatadesc;
		}
	}
}
