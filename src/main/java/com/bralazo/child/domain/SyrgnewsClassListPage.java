/*
 * Models a class list as a three-level tree: the outer page object holds a result, the result
 * holds a list of items, and each item holds three text fields. Every level implements
 * Serializable. The two nested types are inner (non-static) classes, so each instance keeps a
 * hidden reference to an enclosing page object, and Java serialization writes that object out
 * along with it.
 */
package com.bralazo.child.domain;

import java.io.Serializable;
import java.util.List;

public class SyrgnewsClassListPage extends Base implements Serializable {

	private SyrgnewsClassListPageResult result;

	public SyrgnewsClassListPageResult getResult() {
		return result;
	}

	public void setResult(SyrgnewsClassListPageResult result) {
		this.result = result;
	}

	public class SyrgnewsClassListPageItem implements Serializable {
		private String classvalue;
		/**
		 * sort is kept as text, so ordering items by it directly compares strings character by
		 * character ("10" sorts before "9").
		 */
		private String sort;
		private String title;

		public String getClassvalue() {
			return classvalue;
		}

		public void setClassvalue(String classvalue) {
			this.classvalue = classvalue;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String toString() {
			return "SyrgnewsClassListPageItem [classvalue=" + classvalue
					+ ", sort=" + sort + ", title=" + title + "]";
		}
	}

	public class SyrgnewsClassListPageResult implements Serializable {
		private List<SyrgnewsClassListPageItem> classlist;

		public List<SyrgnewsClassListPageItem> getClasslist() {
			return classlist;
		}

		public void setClasslist(List<SyrgnewsClassListPageItem> classlist) {
			this.classlist = classlist;
		}

		@Override
		public String toString() {
			return "SyrgnewsClassListPageResult [classlist=" + classlist + "]";
		}
	}

	@Override
	public String toString() {
		return "SyrgnewsClassListPage [result=" + result + "]";
	}
}
