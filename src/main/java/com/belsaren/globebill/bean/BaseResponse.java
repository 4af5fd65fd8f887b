/*
 * Shared reply status: code is compared with values such as App.LOGIN_SUCCESS and App.LOGIN_OUT.
 */
package com.belsaren.globebill.bean;

public class BaseResponse {

    public String code;
    public String message;
}
