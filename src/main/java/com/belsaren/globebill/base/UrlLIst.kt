/*
 * Companion-object constants that hold the request endpoint URLs. Most are built by appending a
 * path to baseUrl. loginApi, getIdToken, idcard and bankcard are absolute and do not depend on
 * baseUrl.
 */
package com.belsaren.globebill.base

class UrlLIst {
    companion object {
        /**
         * Although baseUrl is a var, each derived val is concatenated once, when the companion is
         * initialized. Reassigning baseUrl afterwards leaves applogin and the other derived
         * endpoints pointing at the old prefix.
         */
        var baseUrl = "https://app-server.example:13010/cust-app/"

        val applogin = baseUrl + "applogin"
        val loginApi = "http://app-server.example:8008/agent-gateway/login"
        val idCardAuth = baseUrl + "idCardAuth"
        val authBankCard = baseUrl + "authBankCard"
        val authSettleCard = baseUrl + "authSettleCard"
        val sendImg = baseUrl + "sendImg"
        val register = baseUrl + "beginReg"
        val submitCommit = baseUrl + "submitCommit"
        val getFaceToken = baseUrl + "getFaceTokenSdk"
        val faceAuthentication = baseUrl + "faceAuthentication"
        val logout = baseUrl + "logout"
        val getSectors = baseUrl + "getSectors"
        val getBanks = baseUrl + "getBanks"
        val getProvince = baseUrl + "getProvince"
        val getCity = baseUrl + "getCity"
        val getArea = baseUrl + "getArea"
        val getBranchBanks = baseUrl + "getBranchBanks"
        val getSettleVerifyCode = baseUrl + "getSettleVerifyCode"
        val getVerifyCode = baseUrl + "getVerifyCode"
        val checkVersions = baseUrl + "appVersion/checkVersions"
        val queryAuthStepByMobile = baseUrl + "queryAuthStepByMobile"
        val getCustomerInfoByPhone = baseUrl + "getCustomerInfoByPhone"
        val getIdToken = "https://aip.baidubce.com/oauth/2.0/token"  //获取access_token

        val idcard = "https://aip.baidubce.com/rest/2.0/ocr/v1/idcard"
        val bankcard = "https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard"
        val orgInfoCredList = baseUrl + "audit/orgInfoCredList"
        val bind = baseUrl + "bind"
        val uploadImg = baseUrl + "uploadImg"
    }
}
