/*
 * Holds a response whose result carries a list of message contents, each with an id, a title, a
 * body, an int updays and a list of image entries with small and big URLs. MsgEdit declares only a
 * constructor that takes the result, so it has no no-argument constructor and every instance is
 * built with one, which may be null.
 */
package com.bralazo.child.domain;

import java.util.List;

public class MsgEdit extends Base {

	public MsgEdit(MsgEditResult result) {
		super();
		this.result = result;
	}

	private MsgEditResult result;

	public MsgEditResult getResult() {
		return result;
	}

	public void setResult(MsgEditResult result) {
		this.result = result;
	}

	/**
	 * The accessors are named getResult and setResult although the field is msgcontent, so under
	 * JavaBeans naming the list is exposed as the property result, and toString labels it result
	 * too.
	 */
	public class MsgEditResult {
		// 信息列表
		private List<MsgEditContent> msgcontent;

		public List<MsgEditContent> getResult() {
			return msgcontent;
		}

		public void setResult(List<MsgEditContent> msgcontent) {
			this.msgcontent = msgcontent;
		}

		@Override
		public String toString() {
			return "MsgEditResult [result=" + msgcontent + "]";
		}

	}

	public class MsgEditContent {

		private String msgid;

		/**
		 * updays is a plain int and defaults to 0 until set.
		 */
		private int updays;

		private String msgtitle;

		private String contents;

		private List<MsgEditContentImageList> imglist;

		public String getMsgid() {
			return msgid;
		}

		public void setMsgid(String msgid) {
			this.msgid = msgid;
		}

		public int getUpdays() {
			return updays;
		}

		public void setUpdays(int updays) {
			this.updays = updays;
		}

		public String getMsgtitle() {
			return msgtitle;
		}

		public void setMsgtitle(String msgtitle) {
			this.msgtitle = msgtitle;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public List<MsgEditContentImageList> getImglist() {
			return imglist;
		}

		public void setImglist(List<MsgEditContentImageList> imglist) {
			this.imglist = imglist;
		}

		@Override
		public String toString() {
			return "MsgEditContent [msgid=" + msgid + ", updays=" + updays
					+ ", msgtitle=" + msgtitle + ", contents=" + contents
					+ ", imglist=" + imglist + "]";
		}

	}

	/**
	 * Declares smallimgurl before bigimgurl but prints the big URL first.
	 */
	public class MsgEditContentImageList {
		// 小图片
		private String smallimgurl;
		// 大图片
		private String bigimgurl;

		public String getBigimgurl() {
			return bigimgurl;
		}

		public void setBigimgurl(String bigimgurl) {
			this.bigimgurl = bigimgurl;
		}

		public String getSmallimgurl() {
			return smallimgurl;
		}

		public void setSmallimgurl(String smallimgurl) {
			this.smallimgurl = smallimgurl;
		}

		@Override
		public String toString() {
			return "MsgEditContentImageList [bigimgurl=" + bigimgurl
					+ ", smallimgurl=" + smallimgurl + "]";
		}

	}

}
