/*
 * Like NetWorkResponse, but the numeric code also reaches the success and fail callbacks.
 */
package com.bralazo.child.activity.base;

import org.json.JSONObject;

public interface NetWorkResponseByCode {
	
	
	public void successResponse(String msg,int code);
	
	public void failResponse(JSONObject jsonObj,String msg,int code);
	
	public void endResponse();

}
