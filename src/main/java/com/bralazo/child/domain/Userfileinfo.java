/*
 * Models a user file as a tree: the outer object holds a result, which holds two lists, one of
 * profile entries and one of growth-record entries. All fields are plain text except four int
 * flags, and nothing here parses, checks or converts any value, so dates, heights and phone
 * numbers stay exactly as set. Both lists and every String field are null until set, and the int
 * flags start at 0. The three nested types are inner classes, so each instance is created through
 * an enclosing Userfileinfo, for example info.new UserfileResultInfo().
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * result is the only field declared here and stays null until setResult is called.
 */
public class Userfileinfo extends Base {

	private UserfileResult result;

	/**
	 * Delegates to UserfileResult.toString and prints "null" when result is unset.
	 */
	@Override
	public String toString() {
		return "Userfileinfo [result=" + result + "]";
	}

	public UserfileResult getResult() {
		return result;
	}

	public void setResult(UserfileResult result) {
		this.result = result;
	}

	/**
	 * Holds the two lists side by side; each getter returns the stored list itself rather than a
	 * copy, so changes made through it show up in this object.
	 */
	public class UserfileResult {

		private List<UserfileResultInfo> userinfo;
		private List<UserfileGrowthrecordlist> growthrecordlist;

		public List<UserfileResultInfo> getUserinfo() {
			return userinfo;
		}

		public void setUserinfo(List<UserfileResultInfo> userinfo) {
			this.userinfo = userinfo;
		}

		public List<UserfileGrowthrecordlist> getGrowthrecordlist() {
			return growthrecordlist;
		}

		public void setGrowthrecordlist(
				List<UserfileGrowthrecordlist> growthrecordlist) {
			this.growthrecordlist = growthrecordlist;
		}

		/**
		 * Prints growthrecordlist before userinfo, the reverse of field order; UserfileResultInfo
		 * defines no toString, so its entries appear in Object's default class-name-and-hash form.
		 */
		@Override
		public String toString() {
			return "UserfileResult [growthrecordlist=" + growthrecordlist
					+ ", userinfo=" + userinfo + "]";
		}
	}

	/**
	 * One profile entry: identity, display and parent contact data as text, plus one int flag; it
	 * has no toString of its own.
	 */
	public class UserfileResultInfo {

		private String userid; // 孩子编号
		private String userloginname; // 登录名
		private String username; // 孩子姓名
		private String userpetname; // 昵称
		private String userphoto; // 头像地址
		private String zodiac; // 生肖
		private String sex; // 性别
		private String sexname; // 性别名称
		/**
		 * The four parent fields are free text; no length or phone-number format is enforced when
		 * they are set.
		 */
		private String fathersname;
		private String fatherstel;
		private String mothersname;
		private String motherstel;
		/**
		 * birthday stays a String, so any date arithmetic needs the caller to parse it first.
		 */
		private String birthday;
		/**
		 * Being an int, this flag reads 0 when it was never set, so an absent value cannot be told
		 * apart from an explicit 0.
		 */
		private int isshowinsertgrowthrecord; // 是否允许填写档案
		private String nationvaluename;
		private String origin;

		/**
		 * The accessors below store and return references as given, with no trimming or null
		 * checks.
		 */
		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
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

		public String getUserpetname() {
			return userpetname;
		}

		public void setUserpetname(String userpetname) {
			this.userpetname = userpetname;
		}

		public String getUserphoto() {
			return userphoto;
		}

		public void setUserphoto(String userphoto) {
			this.userphoto = userphoto;
		}

		public String getZodiac() {
			return zodiac;
		}

		public void setZodiac(String zodiac) {
			this.zodiac = zodiac;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getSexname() {
			return sexname;
		}

		public void setSexname(String sexname) {
			this.sexname = sexname;
		}

		public String getFathersname() {
			return fathersname;
		}

		public void setFathersname(String fathersname) {
			this.fathersname = fathersname;
		}

		public String getFatherstel() {
			return fatherstel;
		}

		public void setFatherstel(String fatherstel) {
			this.fatherstel = fatherstel;
		}

		public String getMothersname() {
			return mothersname;
		}

		public void setMothersname(String mothersname) {
			this.mothersname = mothersname;
		}

		public String getMotherstel() {
			return motherstel;
		}

		public void setMotherstel(String motherstel) {
			this.motherstel = motherstel;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public int getIsshowinsertgrowthrecord() {
			return isshowinsertgrowthrecord;
		}

		public void setIsshowinsertgrowthrecord(int isshowinsertgrowthrecord) {
			this.isshowinsertgrowthrecord = isshowinsertgrowthrecord;
		}

		public String getNationvaluename() {
			return nationvaluename;
		}

		public void setNationvaluename(String nationvaluename) {
			this.nationvaluename = nationvaluename;
		}

		public String getOrigin() {
			return origin;
		}

		public void setOrigin(String origin) {
			this.origin = origin;
		}

	}

	/**
	 * One growth-record entry with 29 fields, all text except three int flags; the fields are
	 * declared in alphabetical order, and toString follows the same order.
	 */
	public class UserfileGrowthrecordlist {

		private String address;
		private String baoyuyuan;
		private String character;
		private String classname;
		private String dream;
		private String editdate;
		/**
		 * Two fixed slots each for family and friend photos; a third photo would need a new field,
		 * getter, setter and toString entry.
		 */
		private String familyphoto1;
		private String familyphoto2;
		private String friendphoto1;
		private String friendphoto2;
		private String growthrecordid;
		/**
		 * height, vision and weights are text, so numeric comparison or unit conversion must parse
		 * them first; an empty or non-numeric value passes through unchanged.
		 */
		private String height;
		/**
		 * isallergy is a String, unlike the int flags that follow, so it is compared as text and
		 * is null rather than 0 when absent.
		 */
		private String isallergy;
		/**
		 * These three int flags start at 0 and accept any int; no range is checked.
		 */
		private int isdelete;
		private int iseclipse;
		private int isedit;
		private String laoshi;
		private String mymsg;
		private String parentsmsg;
		private String specialty;
		private String studentid;
		private String tel;
		/**
		 * url, urlpageid and urlpkid also appear on each UserfileList entry, with the same names
		 * and types.
		 */
		private String url;
		private String urlpageid;
		private String urlpkid;
		private String vision;
		private String weights;
		private String yuanzhang;
		private String zhaokanren;

		/**
		 * The accessors below are plain pass-throughs, and the int setters accept negative values
		 * too.
		 */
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

		public String getFamilyphoto1() {
			return familyphoto1;
		}

		public void setFamilyphoto1(String familyphoto1) {
			this.familyphoto1 = familyphoto1;
		}

		public String getFamilyphoto2() {
			return familyphoto2;
		}

		public void setFamilyphoto2(String familyphoto2) {
			this.familyphoto2 = familyphoto2;
		}

		public String getFriendphoto1() {
			return friendphoto1;
		}

		public void setFriendphoto1(String friendphoto1) {
			this.friendphoto1 = friendphoto1;
		}

		public String getFriendphoto2() {
			return friendphoto2;
		}

		public void setFriendphoto2(String friendphoto2) {
			this.friendphoto2 = friendphoto2;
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

		public String getIsallergy() {
			return isallergy;
		}

		public void setIsallergy(String isallergy) {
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

		public String getWeights() {
			return weights;
		}

		public void setWeights(String weights) {
			this.weights = weights;
		}

		public String getYuanzhang() {
			return yuanzhang;
		}

		public void setYuanzhang(String yuanzhang) {
			this.yuanzhang = yuanzhang;
		}

		public String getZhaokanren() {
			return zhaokanren;
		}

		public void setZhaokanren(String zhaokanren) {
			this.zhaokanren = zhaokanren;
		}

		/**
		 * Lists all 29 fields in declaration order; a newly added field shows up here only if it
		 * is also added to this string by hand.
		 */
		@Override
		public String toString() {
			return "UserfileGrowthrecordlist [address=" + address
					+ ", baoyuyuan=" + baoyuyuan + ", character=" + character
					+ ", classname=" + classname + ", dream=" + dream
					+ ", editdate=" + editdate + ", familyphoto1="
					+ familyphoto1 + ", familyphoto2=" + familyphoto2
					+ ", friendphoto1=" + friendphoto1 + ", friendphoto2="
					+ friendphoto2 + ", growthrecordid=" + growthrecordid
					+ ", height=" + height + ", isallergy=" + isallergy
					+ ", isdelete=" + isdelete + ", iseclipse=" + iseclipse
					+ ", isedit=" + isedit + ", laoshi=" + laoshi + ", mymsg="
					+ mymsg + ", parentsmsg=" + parentsmsg + ", specialty="
					+ specialty + ", studentid=" + studentid + ", tel=" + tel
					+ ", url=" + url + ", urlpageid=" + urlpageid + ", urlpkid="
					+ urlpkid + ", vision=" + vision + ", weights=" + weights
					+ ", yuanzhang=" + yuanzhang + ", zhaokanren=" + zhaokanren
					+ "]";
		}
	}
}
