/*
 * Callback contract for requests whose response body Gson maps into type T.
 */
package com.bralazo.child.activity.base;

import org.json.JSONObject;

public interface Y_NetWorkSimpleResponse<T> {


	public void successResponse(T t);

	public void failResponse(JSONObject jsonObj, int code);

	public void endResponse();

}
