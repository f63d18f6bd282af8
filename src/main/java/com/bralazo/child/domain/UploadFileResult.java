/*
 * Wraps a single text value, pics, in a result object held by a Base subclass; UploadFilePics is
 * an inner class, so it is created through an enclosing instance, as in outer.new
 * UploadFilePics().
 */
package com.bralazo.child.domain;

public class UploadFileResult extends Base {

	private UploadFilePics result;

	public UploadFilePics getResult() {
		return result;
	}

	public void setResult(UploadFilePics result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UploadFileResult [result=" + result + "]";
	}

	public class UploadFilePics {
		private String pics;

		public String getPics() {
			return pics;
		}

		public void setPics(String pics) {
			this.pics = pics;
		}

		@Override
		public String toString() {
			return "UploadFilePics [pics=" + pics + "]";
		}
	}
}
