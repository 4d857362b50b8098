/*
 * Data holders for the account info call. AccountInfoRequest carries the user token and signs
 * itself as it is built, through the shared base bean. BasicUserInfo is the result; in the code
 * shown it has no setters, so its values are only read through getters. @Keep stops code shrinking
 * from removing or renaming these classes and their members.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import androidx.annotation.Keep;

@Keep
public class AcOpenAccountInfoBean {
    @Keep
    public static class AccountInfoRequest extends AcOpenBaseBizkRequestBean<AccountInfoRequest> {
        public final String userToken;

        /**
         * sign(this) must stay the last step: the signature is computed from the field values at
         * that moment, so fields set after it would not be covered.
         */
        public AccountInfoRequest(String userToken) {
            this.userToken = userToken;
            sign(this);
        }
    }

    @Keep
    public static class BasicUserInfo {
        private String accountName;
        /**
         * 头像地址
         */
        private String avatarUrl;
        private String boundEmail;
        private String boundPhone;
        /**
         * 分龄结果，分龄状态
         */
        private String classifyByAge;
        /**
         * 国家码
         */
        private String country;
        /**
         * 国际码
         */
        private String countryCallingCode;
        private String gender;
        /**
         * Kept as a raw string next to the typed fields; nothing here parses it.
         */
        private String jsonString;
        private String registerTime;
        private String ssoid;
        private String status;
        /**
         * 用户名
         */
        private String userName;
        /**
         * 是否需要展示用户名弹窗
         */
        private boolean userNameNeedModify;
        private long validTime;

        public String getAccountName() {
            return this.accountName;
        }

        public String getAvatarUrl() {
            return this.avatarUrl;
        }

        public String getBoundEmail() {
            return this.boundEmail;
        }

        public String getBoundPhone() {
            return this.boundPhone;
        }

        public String getClassifyByAge() {
            return this.classifyByAge;
        }

        public String getCountry() {
            return this.country;
        }

        public String getCountryCallingCode() {
            return this.countryCallingCode;
        }

        public String getGender() {
            return this.gender;
        }

        public String getJsonString() {
            return this.jsonString;
        }

        public String getRegisterTime() {
            return this.registerTime;
        }

        public String getSsoid() {
            return this.ssoid;
        }

        public String getStatus() {
            return this.status;
        }

        public String getUserName() {
            return this.userName;
        }

        public long getValidTime() {
            return this.validTime;
        }

        /**
         * Follows the boolean getter naming pattern, so the property reads as userNameNeedModify.
         */
        public boolean isUserNameNeedModify() {
            return this.userNameNeedModify;
        }
    }
}
