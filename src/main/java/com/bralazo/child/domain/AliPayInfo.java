/*
 * Holds a payment order response: Base supplies the shared response fields and result carries the
 * order strings. Instances are filled by setters, and each toString prints the nested values for
 * logging.
 */
package com.bralazo.child.domain;

/** 阿里支付订单
 */
public class AliPayInfo extends Base {

	private AliPayInfoResult result;

	@Override
	public String toString() {
		return "AliPayInfo [result=" + result + "]";
	}



	public AliPayInfoResult getResult() {
		return result;
	}

	public void setResult(AliPayInfoResult result) {
		this.result = result;
	}



	/**
	 * Inner, not static, class: an instance can only be created through an enclosing AliPayInfo
	 * object. The four fields are plain strings, and toString reports all of them.
	 */
	public class AliPayInfoResult {
		private String orderinfo;
		private String other;
		private String sign;

		private String outputmsg;

		public String getOutputmsg() {
			return outputmsg;
		}

		public void setOutputmsg(String outputmsg) {
			this.outputmsg = outputmsg;
		}


		public String getOrderinfo() {
			return orderinfo;
		}

		public void setOrderinfo(String orderinfo) {
			this.orderinfo = orderinfo;
		}

		/**
		 * @return the other
		 */
		public String getOther() {
			return other;
		}

		/**
		 * @param other the other to set
		 */
		public void setOther(String other) {
			this.other = other;
		}

		/**
		 * @return the sign
		 */
		public String getSign() {
			return sign;
		}

		/**
		 * @param sign the sign to set
		 */
		public void setSign(String sign) {
			this.sign = sign;
		}

		@Override
		public String toString() {
			return "AliPayInfoResult [orderinfo=" + orderinfo + ", other="
					+ other + ", sign=" + sign + ", outputmsg=" + outputmsg
					+ "]";
		}

	}

}
