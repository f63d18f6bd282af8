/*
 * Keeps one shared, eagerly created registry of fragments in a two-level map, keyed first by a
 * type id and then by a page id. Callers store fragments with addFragment and then look them up by
 * the same pair of keys or count them per type. Each method creates the outer map on first use if
 * it does not exist yet. clearChildMap empties the "child" group but keeps its key.
 */
package com.bralazo.child.homefragment;

import android.support.v4.app.Fragment;

import com.talnovel.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentLocalManager {

	private String pageIndicator[];
	private static final FragmentLocalManager manager = new FragmentLocalManager();
	/**
	 * Maps a type id to that type's own map from page id to fragment.
	 */
	private Map<String, Map<String, BaseFragment>> fragments;

	private FragmentLocalManager() {
	};

	public static FragmentLocalManager getInstance() {
		return manager;
	}

	public String[] getPageIndicator() {
		return pageIndicator;
	}

	public void setPageIndicator(String[] pageIndicator) {
		this.pageIndicator = pageIndicator;
	}

	/**
	 * Returns null if the type has never been added. It also returns null if the type exists but
	 * has no entry for pageID.
	 */
	public Fragment getFragment(String typeId, String pageID) {
		if (fragments == null) {
			fragments = new HashMap<String, Map<String, BaseFragment>>();
		}
		if (!fragments.containsKey(typeId)) {
			return null;
		}
		return fragments.get(typeId).get(pageID);
	}

	/**
	 * A null fragment stores nothing, and the result is then the existing map for typeId, or null.
	 * Only the first fragment stored under a type and page pair is kept, so adding a second
	 * fragment under the same keys leaves the first in place.
	 */
	public Map<String, BaseFragment> addFragment(String typeId, String pageID,
			BaseFragment fragment) {
		if (fragments == null) {
			fragments = new HashMap<String, Map<String, BaseFragment>>();
		}
		Map<String, BaseFragment> list;
		if (fragment != null) {
			if (!fragments.containsKey(typeId)) {
				list = new HashMap<String, BaseFragment>();
			} else {
				list = fragments.get(typeId);
			}
			if (!list.containsKey(pageID)) {
				list.put(pageID, fragment);
			}
			if (!fragments.containsKey(typeId)) {
				fragments.put(typeId, list);
			}
		}
		return fragments.get(typeId);
	}

	public int getFragmentListSize(String typeId) {
		if (fragments == null) {
			fragments = new HashMap<String, Map<String, BaseFragment>>();
		}
		if (!fragments.containsKey(typeId)) {
			return 0;
		}
		return fragments.get(typeId).size();
	}
	/**
	 * Afterwards getFragmentListSize("child") returns 0, because the emptied map stays registered
	 * under "child".
	 */
	public void clearChildMap(){
		if(fragments != null && fragments.containsKey("child")){
			Map<String, BaseFragment> list = fragments.get("child");
			list.clear();
			fragments.put("child", list);
		}
		
	}
}
