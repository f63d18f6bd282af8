/*
 * Callback contract for requests that hand back the raw response body as a string.
 */
package com.bralazo.child.activity.base;

import org.json.JSONObject;

public interface Y_NetWorkSimpleResponseByJson {


	public void successResponse(String json);

	public void failResponse(JSONObject jsonObj, int code);

	public void endResponse();

}
