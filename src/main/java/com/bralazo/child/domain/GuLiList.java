/*
 * Wraps a list of user-level entries whose element type is the nested GuliLoadUserLevelList of
 * GuLiLoad, so this response shares its item shape with that class instead of declaring its own.
 */
package com.bralazo.child.domain;

import java.util.List;

public class GuLiList extends Base {

	private GuLiListResult result;

	@Override
	public String toString() {
		return "GuLiList [result=" + result + "]";
	}

	public GuLiListResult getResult() {
		return result;
	}

	public void setResult(GuLiListResult result) {
		this.result = result;
	}

	public class GuLiListResult {

		private List<GuLiLoad.GuliLoadUserLevelList> userlevellist;

		public List<GuLiLoad.GuliLoadUserLevelList> getUserlevellist() {
			return userlevellist;
		}

		public void setUserlevellist(List<GuLiLoad.GuliLoadUserLevelList> userlevellist) {
			this.userlevellist = userlevellist;
		}

		@Override
		public String toString() {
			return "GuLiListResult [userlevellist=" + userlevellist + "]";
		}

	}

}
