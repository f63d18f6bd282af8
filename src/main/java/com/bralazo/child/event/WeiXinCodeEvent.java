/*
 * Event pairing an AuthorizationState outcome with an optional code string. loginCode starts as
 * the empty string, so it is null only if null is passed to the two-argument constructor or to
 * setLoginCode.
 */
package com.bralazo.child.event;

import com.bralazo.child.event.base.BaseEvent;

public class WeiXinCodeEvent extends BaseEvent {

    /**
     * 登录状态
     */
    public enum AuthorizationState {
        /**
         * 登录成功 取消 失败 分享成功 支付成功
         */
        LoginSuccess, Cancel, Failure, ShareSuccess, PaySuccess
    }

    /**
     * 微信授权回调CODE值
     */
    private String loginCode = "";

    /**
     * 授权状态
     */
    private AuthorizationState authorizationState;

    /**
     * Leaves loginCode at its empty-string default, which suits states that carry no code.
     */
    public WeiXinCodeEvent(AuthorizationState authorizationState) {
        this.authorizationState = authorizationState;
    }

    public WeiXinCodeEvent(AuthorizationState authorizationState, String loginCode) {
        this.authorizationState = authorizationState;
        this.loginCode = loginCode;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public AuthorizationState getAuthorizationState() {
        return authorizationState;
    }

    public void setAuthorizationState(AuthorizationState authorizationState) {
        this.authorizationState = authorizationState;
    }
}
