/*
 * Wraps a single outputmsg string inside OpearResultResult under an outer object that extends
 * Base; both levels only store and print values.
 */
package com.bralazo.child.domain;

public class OpearResult extends Base {
	@Override
	public String toString() {
		return "OpearResult [result=" + result + "]";
	}

	private OpearResultResult result;

	public OpearResultResult getResult() {
		return result;
	}

	public void setResult(OpearResultResult result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so constructing it needs an OpearResult instance.
	 */
	public class OpearResultResult {
		private String outputmsg;

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}

		@Override
		public String toString() {
			return "OpearResult_ [outputmsg=" + outputmsg + "]";
		}
	}

}
