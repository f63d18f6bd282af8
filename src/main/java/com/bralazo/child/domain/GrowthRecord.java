/*
 * Holds one growth-record response: the outer object carries a result, the result carries a list
 * of record entries, and each entry carries plain text fields, four int flags and two lists of
 * photos with big and small image URLs. All the nested types are non-static inner classes, so
 * creating one by hand needs an enclosing instance, as in record.new GrowthRecordInfo(). No type
 * here checks or converts its values; every getter returns exactly what the matching setter last
 * stored, or null and 0 until then.
 */
package com.bralazo.child.domain;

import java.util.List;

public class GrowthRecord extends Base {

	/**
	 * Stays null until setResult is called; toString then prints result=null rather than failing.
	 */
	private GrowthRecordResult result;

	@Override
	public String toString() {
		// The nested text comes from GrowthRecordResult.toString, which in turn prints each entry
		// through its own toString.
		return "GrowthRecord [result=" + result + "]";
	}

	public GrowthRecordResult getResult() {
		return result;
	}

	public void setResult(GrowthRecordResult result) {
		this.result = result;
	}

	/**
	 * Sits between the outer record and its entries; the setter stores the list reference as
	 * given, so later changes made through the caller's list show up here too.
	 */
	public class GrowthRecordResult {

		private List<GrowthRecordInfo> growthrecordinfo;

		public List<GrowthRecordInfo> getGrowthrecordinfo() {
			return growthrecordinfo;
		}

		public void setGrowthrecordinfo(List<GrowthRecordInfo> growthrecordinfo) {
			this.growthrecordinfo = growthrecordinfo;
		}

		@Override
		public String toString() {
			return "GrowthRecordResult [growthrecordinfo=" + growthrecordinfo
					+ "]";
		}

	}

	/**
	 * One record entry. height, weights and vision are kept as strings, so any numeric use must
	 * parse them and cope with null or non-numeric text.
	 */
	public class GrowthRecordInfo {

		private String address;

		private String baoyuyuan;

		private String character;

		private String classname;

		private String dream;

		/**
		 * editdate is plain text; no date format is applied or checked here.
		 */
		private String editdate;

		/**
		 * growthrecordid, studentid, urlpageid and urlpkid are all strings, so ids must be
		 * compared with equals, not ==.
		 */
		private String growthrecordid;

		private String height;

		/**
		 * friendphoto and familyphoto share the GrowthRecordPhoto type and are each null until
		 * set, so callers iterating them should check first.
		 */
		private List<GrowthRecordPhoto> friendphoto;

		private List<GrowthRecordPhoto> familyphoto;

		/**
		 * The four is* fields are plain ints, not booleans; each defaults to 0 until set, and
		 * nothing here assigns a meaning to any value.
		 */
		private int isallergy;

		private int isdelete;

		private int iseclipse;

		private int isedit;

		private String laoshi;

		private String mymsg;

		private String parentsmsg;

		private String specialty;

		private String studentid;

		private String tel;

		private String url;

		private String urlpageid;

		private String urlpkid;

		private String vision;

		private String weights;

		private String yuanzhang;

		private String zhaokanren;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBaoyuyuan() {
			return baoyuyuan;
		}

		public void setBaoyuyuan(String baoyuyuan) {
			this.baoyuyuan = baoyuyuan;
		}

		public String getCharacter() {
			return character;
		}

		public void setCharacter(String character) {
			this.character = character;
		}

		public String getClassname() {
			return classname;
		}

		public void setClassname(String classname) {
			this.classname = classname;
		}

		public String getDream() {
			return dream;
		}

		public void setDream(String dream) {
			this.dream = dream;
		}

		public String getEditdate() {
			return editdate;
		}

		public void setEditdate(String editdate) {
			this.editdate = editdate;
		}

		public String getGrowthrecordid() {
			return growthrecordid;
		}

		public void setGrowthrecordid(String growthrecordid) {
			this.growthrecordid = growthrecordid;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public List<GrowthRecordPhoto> getFriendphoto() {
			return friendphoto;
		}

		public void setFriendphoto(List<GrowthRecordPhoto> friendphoto) {
			this.friendphoto = friendphoto;
		}

		public List<GrowthRecordPhoto> getFamilyphoto() {
			return familyphoto;
		}

		public void setFamilyphoto(List<GrowthRecordPhoto> familyphoto) {
			this.familyphoto = familyphoto;
		}

		public int getIsallergy() {
			return isallergy;
		}

		public void setIsallergy(int isallergy) {
			this.isallergy = isallergy;
		}

		public int getIsdelete() {
			return isdelete;
		}

		public void setIsdelete(int isdelete) {
			this.isdelete = isdelete;
		}

		public int getIseclipse() {
			return iseclipse;
		}

		public void setIseclipse(int iseclipse) {
			this.iseclipse = iseclipse;
		}

		public int getIsedit() {
			return isedit;
		}

		public void setIsedit(int isedit) {
			this.isedit = isedit;
		}

		public String getLaoshi() {
			return laoshi;
		}

		public void setLaoshi(String laoshi) {
			this.laoshi = laoshi;
		}

		public String getMymsg() {
			return mymsg;
		}

		public void setMymsg(String mymsg) {
			this.mymsg = mymsg;
		}

		public String getParentsmsg() {
			return parentsmsg;
		}

		public void setParentsmsg(String parentsmsg) {
			this.parentsmsg = parentsmsg;
		}

		public String getSpecialty() {
			return specialty;
		}

		public void setSpecialty(String specialty) {
			this.specialty = specialty;
		}

		public String getStudentid() {
			return studentid;
		}

		public void setStudentid(String studentid) {
			this.studentid = studentid;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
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

		public String getVision() {
			return vision;
		}

		public void setVision(String vision) {
			this.vision = vision;
		}

		public String getYuanzhang() {
			return yuanzhang;
		}

		public void setYuanzhang(String yuanzhang) {
			this.yuanzhang = yuanzhang;
		}

		public String getWeights() {
			return weights;
		}

		public void setWeights(String weights) {
			this.weights = weights;
		}

		public String getZhaokanren() {
			return zhaokanren;
		}

		public void setZhaokanren(String zhaokanren) {
			this.zhaokanren = zhaokanren;
		}

		/**
		 * Builds the text from every field in one concatenation; the photo lists print through
		 * GrowthRecordPhoto.toString, and yuanzhang is printed before weights, unlike the field
		 * order.
		 */
		@Override
		public String toString() {
			return "GrowthRecordInfo [address=" + address + ", baoyuyuan="
					+ baoyuyuan + ", character=" + character + ", classname="
					+ classname + ", dream=" + dream + ", editdate="
					+ editdate + ", growthrecordid=" + growthrecordid
					+ ", height=" + height + ", friendphoto=" + friendphoto
					+ ", familyphoto=" + familyphoto + ", isallergy="
					+ isallergy + ", isdelete=" + isdelete + ", iseclipse="
					+ iseclipse + ", isedit=" + isedit + ", laoshi=" + laoshi
					+ ", mymsg=" + mymsg + ", parentsmsg=" + parentsmsg
					+ ", specialty=" + specialty + ", studentid=" + studentid
					+ ", tel=" + tel + ", url=" + url + ", urlpageid="
					+ urlpageid + ", urlpkid=" + urlpkid + ", vision=" + vision
					+ ", yuanzhang=" + yuanzhang + ", weights=" + weights
					+ ", zhaokanren=" + zhaokanren + "]";
		}

	}

	/**
	 * One photo pair: bigimgurl and smallimgurl are independent strings, so either can be set
	 * without the other.
	 */
	public class GrowthRecordPhoto {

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
			return "GrowthRecordPhoto [bigimgurl=" + bigimgurl
					+ ", smallimgurl=" + smallimgurl + "]";
		}

	}

}
