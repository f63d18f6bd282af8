/*
 * Holds a nested response tree in which a YinJiPublic carries one YinJiPublicResult, and that
 * result groups three lists: yinjiprivatelist (YinJiPrivateList), alertadlist
 * (YinJiPublicAlertList) and yinjipubliclist (YinJiPublicList). Each private and public entry in
 * turn owns lists of YinJiPublicImageList, YinJiPublicLikeList and YinJiPublicCommentList objects.
 * No class validates or copies anything: each getter returns the stored reference and each setter
 * overwrites it, so a list taken from a getter and then changed is changed inside its holder too.
 * Every nested type except YinJiPublicCommentList is an inner (non-static) class, so creating one
 * directly needs an enclosing YinJiPublic instance.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Extends Base, so the fields Base declares sit beside result; only result is declared here, and
 * it stays null until setResult is called.
 */
public class YinJiPublic extends Base{

	private YinJiPublicResult result;

	public YinJiPublicResult getResult() {
		return result;
	}

	public void setResult(YinJiPublicResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Delegates to YinJiPublicResult.toString, so printing one object prints the whole tree; a
		// null result is printed as the text null by string concatenation.
		return "YinJiPublic [result=" + result + "]";
	}

	/**
	 * Inner class: each instance keeps a hidden reference to the YinJiPublic that created it, so
	 * outside code must build it as outer.new YinJiPublicResult().
	 */
	public class YinJiPublicResult {
		/**
		 * All three lists start as null, not empty, so code reading them must check for null
		 * before iterating.
		 */
		private List<YinJiPrivateList> yinjiprivatelist;
		private List<YinJiPublicAlertList> alertadlist;
		private List<YinJiPublicList> yinjipubliclist;

		public List<YinJiPrivateList> getYinjiprivatelist() {
			return yinjiprivatelist;
		}

		public void setYinjiprivatelist(List<YinJiPrivateList> yinjiprivatelist) {
			this.yinjiprivatelist = yinjiprivatelist;
		}

		public List<YinJiPublicAlertList> getAlertadlist() {
			return alertadlist;
		}

		public void setAlertadlist(List<YinJiPublicAlertList> alertadlist) {
			this.alertadlist = alertadlist;
		}

		public List<YinJiPublicList> getYinjipubliclist() {
			return yinjipubliclist;
		}

		public void setYinjipubliclist(List<YinJiPublicList> yinjipubliclist) {
			this.yinjipubliclist = yinjipubliclist;
		}

		@Override
		public String toString() {
			// Each list is printed through List.toString, which calls every element's toString, so
			// the output grows with each nested entry, including the image and like lists inside
			// the private and public entries.
			return "YinJiPublicResult [alertadlist=" + alertadlist
					+ ", yinjipubliclist=" + yinjipubliclist
					+ ", yinjiprivatelist=" + yinjiprivatelist + "]";
		}
	}

	/**
	 * Flat entry of alertadlist: five String fields and one int, with no nested lists.
	 */
	public class YinJiPublicAlertList {
		private String imgurl;
		private String title;
		private String url;
		private String urlpageid;
		private String urlpkid;
		/**
		 * adate is a primitive int, so it reads 0 when never set and a missing value cannot be
		 * told apart from a real 0.
		 */
		private int adate;

		public int getAdate() {
			return adate;
		}

		public void setAdate(int adate) {
			this.adate = adate;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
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

		@Override
		public String toString() {
			return "YinJiPublicAlertList [imgurl=" + imgurl + ", title="
					+ title + ", url=" + url + ", urlpageid=" + urlpageid
					+ ", urlpkid=" + urlpkid + "]";
		}
	}

	/**
	 * Entry of yinjipubliclist; its String and List fields are null until set, while its int
	 * fields start at 0.
	 */
	public class YinJiPublicList {
		private String classid;
		/**
		 * collectionstate, deletestate, relaystate and the is-prefixed fields are plain ints, not
		 * booleans; this class attaches no meaning to their values and only stores and prints
		 * them.
		 */
		private int collectionstate;
		private String contents;
		private int deletestate;
		/**
		 * The element types of imglist and likelist are inner classes, so elements built by hand
		 * need a YinJiPublic outer instance.
		 */
		private List<YinJiPublicImageList> imglist;
		private int isedit;
		private int islike;
		private int isnew;
		private int isturnnews;
		private List<YinJiPublicLikeList> likelist;
		private String myname;
		private String newid;
		private String newsdate;
		private String num;
		private String photo;
		private int relaystate;
		private String schoolid;
		private String sharetitle;
		private String url;
		private String urlpageid;
		private String urlpkid;
		private String userloginname;
		private String username;

		/**
		 * Element type is the static nested YinJiPublicCommentList, the one nested type here that
		 * can be created without an outer instance.
		 */
		private List<YinJiPublicCommentList> commentList; //评论


		public String getClassid() {
			return classid;
		}

		public List<YinJiPublicCommentList> getCommentList() {
			return commentList;
		}

		public void setCommentList(List<YinJiPublicCommentList> commentList) {
			this.commentList = commentList;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public int getCollectionstate() {
			return collectionstate;
		}

		public void setCollectionstate(int collectionstate) {
			this.collectionstate = collectionstate;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public int getDeletestate() {
			return deletestate;
		}

		public void setDeletestate(int deletestate) {
			this.deletestate = deletestate;
		}

		public List<YinJiPublicImageList> getImglist() {
			return imglist;
		}

		public void setImglist(List<YinJiPublicImageList> imglist) {
			this.imglist = imglist;
		}

		public int getIsedit() {
			return isedit;
		}

		public void setIsedit(int isedit) {
			this.isedit = isedit;
		}

		public int getIslike() {
			return islike;
		}

		public void setIslike(int islike) {
			this.islike = islike;
		}

		public int getIsnew() {
			return isnew;
		}

		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}

		public int getIsturnnews() {
			return isturnnews;
		}

		public void setIsturnnews(int isturnnews) {
			this.isturnnews = isturnnews;
		}

		public List<YinJiPublicLikeList> getLikelist() {
			return likelist;
		}

		public void setLikelist(List<YinJiPublicLikeList> likelist) {
			this.likelist = likelist;
		}

		public String getMyname() {
			return myname;
		}

		public void setMyname(String myname) {
			this.myname = myname;
		}

		public String getNewid() {
			return newid;
		}

		public void setNewid(String newid) {
			this.newid = newid;
		}

		public String getNewsdate() {
			return newsdate;
		}

		public void setNewsdate(String newsdate) {
			this.newsdate = newsdate;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public int getRelaystate() {
			return relaystate;
		}

		public void setRelaystate(int relaystate) {
			this.relaystate = relaystate;
		}

		public String getSchoolid() {
			return schoolid;
		}

		public void setSchoolid(String schoolid) {
			this.schoolid = schoolid;
		}

		public String getSharetitle() {
			return sharetitle;
		}

		public void setSharetitle(String sharetitle) {
			this.sharetitle = sharetitle;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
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

		public String getUserloginname() {
			return userloginname;
		}

		public void setUserloginname(String userloginname) {
			this.userloginname = userloginname;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		@Override
		public String toString() {
			// Built by string concatenation, so null fields appear as null and imglist and
			// likelist expand through their elements' own toString methods.
			return "YinJiPublicList [classid=" + classid + ", collectionstate="
					+ collectionstate + ", contents=" + contents
					+ ", deletestate=" + deletestate + ", imglist=" + imglist
					+ ", isedit=" + isedit + ", islike=" + islike + ", isnew="
					+ isnew + ", isturnnews=" + isturnnews + ", likelist="
					+ likelist + ", myname=" + myname + ", newid=" + newid
					+ ", newsdate=" + newsdate + ", num=" + num + ", photo="
					+ photo + ", relaystate=" + relaystate + ", schoolid="
					+ schoolid + ", sharetitle=" + sharetitle + ", url=" + url
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", userloginname=" + userloginname + ", username="
					+ username + "]";
		}

	}


	/**
	 * Declared static, so new YinJiPublic.YinJiPublicCommentList() works with no enclosing
	 * YinJiPublic; all seven fields are Strings, stored as given without parsing.
	 */
	public static class YinJiPublicCommentList {
		private String num;
		private String snid;
		private String sr_replytime;
		private String srcontent;
		private String srid;
		private String srparentid;
		private String sr_replyname;

		@Override
		public String toString() {
			// Each value is wrapped in single quotes, so a null field prints as 'null' and an
			// empty one as ''.
			return "YinJiPublicCommentList{" +
					"num='" + num + '\'' +
					", snid='" + snid + '\'' +
					", sr_replytime='" + sr_replytime + '\'' +
					", srcontent='" + srcontent + '\'' +
					", srid='" + srid + '\'' +
					", srparentid='" + srparentid + '\'' +
					'}';
		}

		public String getSr_replyname() {
			return sr_replyname;
		}

		public void setSr_replyname(String sr_replyname) {
			this.sr_replyname = sr_replyname;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getSnid() {
			return snid;
		}

		public void setSnid(String snid) {
			this.snid = snid;
		}

		public String getSr_replytime() {
			return sr_replytime;
		}

		public void setSr_replytime(String sr_replytime) {
			this.sr_replytime = sr_replytime;
		}

		public String getSrcontent() {
			return srcontent;
		}

		public void setSrcontent(String srcontent) {
			this.srcontent = srcontent;
		}

		public String getSrid() {
			return srid;
		}

		public void setSrid(String srid) {
			this.srid = srid;
		}

		public String getSrparentid() {
			return srparentid;
		}

		public void setSrparentid(String srparentid) {
			this.srparentid = srparentid;
		}
	}

	/**
	 * One like on an entry; its three String fields are null until set.
	 */
	public class YinJiPublicLikeList {
		private String thisdate;
		private String userid;
		private String username;

		public String getThisdate() {
			return thisdate;
		}

		public void setThisdate(String thisdate) {
			this.thisdate = thisdate;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		@Override
		public String toString() {
			// super.toString() resolves to Object.toString, which gives the class name, an @ and
			// the hex hash code; since hashCode is not overridden that is the identity hash, so
			// two likes with equal fields still print differently and the class and hash appear
			// twice.
			return "YinJiPublicLikeList [thisdate=" + thisdate + ", userid="
					+ userid + ", username=" + username + ", getClass()="
					+ getClass() + ", hashCode()=" + hashCode()
					+ ", toString()=" + super.toString() + "]";
		}

	}

	/**
	 * Pair of image URL strings; neither is required, and either may be null.
	 */
	public class YinJiPublicImageList {
		private String bigimgurl;
		private String smallimgurl;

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
			return "YinJiPublicImageList [bigimgurl=" + bigimgurl
					+ ", smallimgurl=" + smallimgurl + "]";
		}
	}

	/**
	 * Entry of yinjiprivatelist with the same fields as YinJiPublicList plus sharestate; the two
	 * classes share no supertype, so code that handles both must treat them separately or copy
	 * between them.
	 */
	public class YinJiPrivateList {
		private String classid;
		private int collectionstate;
		private String contents;
		private int deletestate;
		private List<YinJiPublicImageList> imglist;
		private int isedit;
		private int islike;
		private int isnew;
		private int isturnnews;
		private List<YinJiPublicLikeList> likelist;
		private String myname;
		private String newid;
		private String newsdate;
		private String num;
		private String photo;
		private int relaystate;
		private String schoolid;
		private String sharetitle;
		private String url;
		private String urlpageid;
		private String urlpkid;
		private String userloginname;
		private String username;
		/**
		 * Primitive int like the other state fields, so it reads 0 until setSharestate is called.
		 */
		private int sharestate;

		private List<YinJiPublicCommentList> commentList; //评论

		public List<YinJiPublicCommentList> getCommentList() {
			return commentList;
		}

		public void setCommentList(List<YinJiPublicCommentList> commentList) {
			this.commentList = commentList;
		}

		public int getSharestate() {
			return sharestate;
		}

		public void setSharestate(int sharestate) {
			this.sharestate = sharestate;
		}

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public int getCollectionstate() {
			return collectionstate;
		}

		public void setCollectionstate(int collectionstate) {
			this.collectionstate = collectionstate;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public int getDeletestate() {
			return deletestate;
		}

		public void setDeletestate(int deletestate) {
			this.deletestate = deletestate;
		}

		public List<YinJiPublicImageList> getImglist() {
			return imglist;
		}

		public void setImglist(List<YinJiPublicImageList> imglist) {
			this.imglist = imglist;
		}

		public int getIsedit() {
			return isedit;
		}

		public void setIsedit(int isedit) {
			this.isedit = isedit;
		}

		public int getIslike() {
			return islike;
		}

		public void setIslike(int islike) {
			this.islike = islike;
		}

		public int getIsnew() {
			return isnew;
		}

		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}

		public int getIsturnnews() {
			return isturnnews;
		}

		public void setIsturnnews(int isturnnews) {
			this.isturnnews = isturnnews;
		}

		public List<YinJiPublicLikeList> getLikelist() {
			return likelist;
		}

		public void setLikelist(List<YinJiPublicLikeList> likelist) {
			this.likelist = likelist;
		}

		public String getMyname() {
			return myname;
		}

		public void setMyname(String myname) {
			this.myname = myname;
		}

		public String getNewid() {
			return newid;
		}

		public void setNewid(String newid) {
			this.newid = newid;
		}

		public String getNewsdate() {
			return newsdate;
		}

		public void setNewsdate(String newsdate) {
			this.newsdate = newsdate;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public int getRelaystate() {
			return relaystate;
		}

		public void setRelaystate(int relaystate) {
			this.relaystate = relaystate;
		}

		public String getSchoolid() {
			return schoolid;
		}

		public void setSchoolid(String schoolid) {
			this.schoolid = schoolid;
		}

		public String getSharetitle() {
			return sharetitle;
		}

		public void setSharetitle(String sharetitle) {
			this.sharetitle = sharetitle;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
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

		public String getUserloginname() {
			return userloginname;
		}

		public void setUserloginname(String userloginname) {
			this.userloginname = userloginname;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		@Override
		public String toString() {
			return "YinJiPublicList [classid=" + classid + ", collectionstate="
					+ collectionstate + ", contents=" + contents
					+ ", deletestate=" + deletestate + ", imglist=" + imglist
					+ ", isedit=" + isedit + ", islike=" + islike + ", isnew="
					+ isnew + ", isturnnews=" + isturnnews + ", likelist="
					+ likelist + ", myname=" + myname + ", newid=" + newid
					+ ", newsdate=" + newsdate + ", num=" + num + ", photo="
					+ photo + ", relaystate=" + relaystate + ", schoolid="
					+ schoolid + ", sharetitle=" + sharetitle + ", url=" + url
					+ ", urlpageid=" + urlpageid + ", urlpkid=" + urlpkid
					+ ", userloginname=" + userloginname + ", username="
					+ username + "]";
		}
	}

}
