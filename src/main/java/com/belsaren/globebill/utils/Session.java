/*
 * Holds the logged-in user as a static ObjectBean, loaded lazily from the "user" JSON entry in
 * shared preferences. getUser loads it on first use. authSuccess copies login fields into it, adds
 * headers and saves; cleanUser blanks the stored entry and the token. The singleton instance has
 * no fields of its own.
 */
package com.belsaren.globebill.utils;

import com.google.gson.Gson;
import com.belsaren.globebill.App;
import com.belsaren.globebill.bean.LoginBean.ObjectBean;

public class Session {
    private static ObjectBean user;

    public static ObjectBean getUser(){

        // A failed read falls back to an empty bean instead of leaving user null.
        if( user == null ){
            try {
                readFromSp();
            } catch (Exception e) {
                e.printStackTrace();
                user = new ObjectBean();
            }
        }
        return user;
    }

    private static void readFromSp() {
        String userJson = SharePreferencesUtil.getString("user","");
        if (userJson.isEmpty()) {
            user = new ObjectBean();
        } else {
            Gson gson = new Gson();
            user = gson.fromJson(userJson, ObjectBean.class);
        }
    }

    public static Session getInstance() {
        return Session.SingletonHolder.INSTANCE;
    }

    public static void authSuccess(ObjectBean objectBean) {
        // The cached user gets only these five fields, while saveUserinfo below stores the whole
        // objectBean as given.
        getUser().setToken(objectBean.getToken());
        getUser().setCustomerName(objectBean.getCustomerName());
        getUser().setCustomerNo(objectBean.getCustomerNo());
        getUser().setPhoneNo(objectBean.getPhoneNo());
        getUser().setStatus(objectBean.getStatus());

        App.Companion.addHeader();
        saveUserinfo(objectBean);
    }


    public static void saveUserinfo(ObjectBean objectBean) {
        Gson gson = new Gson();
        String userJson = gson.toJson(objectBean);
        try {
            // Save failures are only logged, so the user in memory can differ from what is stored.
            SharePreferencesUtil.saveString("user",userJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录时，清除保存的用户信息并清空token
     */
    public static void cleanUser() {
        // The cached user is not reset, so in this process only its token changes; the empty entry
        // gives a fresh bean the next time storage is read.
        SharePreferencesUtil.saveString("user", "");
        getUser().setToken("");
    }

    private static class SingletonHolder {
        public static final Session INSTANCE = new Session();
    }

    public static class User{
        public String customerName = "" ;//客户名
        public String token = "";
        public String customerNo = "";
        public String loginTime ="";
        public String phoneNo="";//手机号
        public String status="";//状态
    }
}
