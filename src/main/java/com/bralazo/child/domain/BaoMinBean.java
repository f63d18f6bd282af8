/*
 * A serializable holder of public string fields with no methods, read and written directly by
 * callers.
 */
package com.bralazo.child.domain;

import java.io.Serializable;

public class BaoMinBean implements Serializable{
	public String huodongid;
	public String xingming;
	public String xiengbie;
	public String nianling;
	public String shuliang;
	public String huodongjiage;
	public String lianxiren;
	public String lianxirendianhua;
	public String jiazhangdianhua;
	public String shengao,tizhong,yutongxueguanxi;
	
}
