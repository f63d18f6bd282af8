/*
 * Response holder for a list of items: NewList's result holds a newslist, and each
 * NewListResultList entry carries text fields, an image field and the urlpageid, urlpkid and url
 * trio used by other types in this package. The types only store and print values, so no sorting
 * or filtering by the sort field happens here.
 */
package com.bralazo.child.domain;

import java.util.List;

public class NewList extends Base {
	@Override
	public String toString() {
		return "NewList [result=" + result + "]";
	}

	private NewListResult result;

	public NewListResult getResult() {
		return result;
	}

	public void setResult(NewListResult result) {
		this.result = result;
	}

	public class NewListResult {
		@Override
		public String toString() {
			return "NewListResult [newslist=" + newslist + "]";
		}

		/**
		 * Null until setNewslist is called, so a missing list and an empty list are different
		 * states a caller must handle separately.
		 */
		private List<NewListResultList> newslist;

		public List<NewListResultList> getNewslist() {
			return newslist;
		}

		public void setNewslist(List<NewListResultList> newslist) {
			this.newslist = newslist;
		}

	}

	public class NewListResultList {
		@Override
		public String toString() {
			return "NewListResultList [num=" + num
					+ ", title=" + title + ", imgscr=" + imgscr + ", sort="
					+ sort + ", urlpageid=" + urlpageid
					+ ", urlpkid=" + urlpkid + ", url=" + url + "]";
		}

		/**
		 * num and sort are Strings, so comparing them orders lexically: "10" sorts before "9"
		 * unless a caller parses them to numbers first.
		 */
		private String num;
		private String title;
		private String imgscr;
		private String sort;
		private String urlpageid;
		private String urlpkid;
		private String url;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgscr() {
			return imgscr;
		}

		public void setImgscr(String imgscr) {
			this.imgscr = imgscr;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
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
