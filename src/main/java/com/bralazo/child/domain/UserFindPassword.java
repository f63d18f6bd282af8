/*
 * Models a result that holds a list of username and password pairs, held by a Base subclass.
 * UserFindPasswordResult holds the list, and UserFindPasswordResultList, despite its name, is one
 * entry of it. Both nested types are inner classes, so each is created through an enclosing
 * UserFindPassword.
 */
package com.bralazo.child.domain;

import java.util.List;

public class UserFindPassword extends Base {

	private UserFindPasswordResult result;

	@Override
	public String toString() {
		return "UserFindPassword [result=" + result + "]";
	}

	public UserFindPasswordResult getResult() {
		return result;
	}

	public void setResult(UserFindPasswordResult result) {
		this.result = result;
	}

	public class UserFindPasswordResult {

		private List<UserFindPasswordResultList> resultlist;

		/**
		 * Returns the stored list itself, not a copy, so edits made through it change this object;
		 * it is null until setResultlist is called.
		 */
		public List<UserFindPasswordResultList> getResultlist() {
			return resultlist;
		}

		public void setResultlist(
				List<UserFindPasswordResultList> resultlist) {
			this.resultlist = resultlist;
		}

		@Override
		public String toString() {
			return "UserFindPasswordResult [resultlist=" + resultlist + "]";
		}
	}

	public class UserFindPasswordResultList {

		private String username;
		private String password; // 密码

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		@Override
		public String toString() {
			return "UserFindPasswordResultList [username=" + username
					+ ", password=" + password + "]";
		}
	}
}
