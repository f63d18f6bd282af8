/*
 * Callback contract for requests whose JSON reply carries a code and a msg string.
 */
package com.bralazo.child.activity.base;

import org.json.JSONObject;

public interface NetWorkResponse {


	public void successResponse(String msg);

	public void failResponse(JSONObject jsonObj, String msg);

	public void endResponse();

}
