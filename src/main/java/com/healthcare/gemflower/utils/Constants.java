/*
 * Holds the build-dependent host prefixes and the page addresses built from them. Each nested
 * class runs its own switch on BuildConfig.BUILD_TYPE in a static initializer. The debug build and
 * any unlisted build type get the test prefix, and only release gets the other. The two prefixes
 * are set independently, so both must be edited together.
 */
package com.healthcare.gemflower.utils;

import com.healthcare.gemflower.BuildConfig;

public class Constants {

    public static class Net {
        public static String API_HOST_PREFIX;

        static {
            switch (BuildConfig.BUILD_TYPE) {
                case "debug":
                    API_HOST_PREFIX = "http://test.api-host.example/wx2018/wx2019/";
                    break;
                case "release":
                    API_HOST_PREFIX = "https://api-host.example/wechat/wx2019/";
                    break;
                default:
                    API_HOST_PREFIX = "http://test.api-host.example/wx2018/wx2019/";
                    break;
            }
        }
    }

    public static class WEB_HOST {

        public static String API_HOST_PREFIX;

        static {
            // This block sits above the derived URL fields on purpose. Static initializers run in
            // text order, so moving it below them would build every URL from a null prefix, giving
            // the text null. The URLs are fixed when the class loads, so later assignments to the
            // non-final prefix do not change them.
            switch (BuildConfig.BUILD_TYPE) {
                case "debug":
                    API_HOST_PREFIX = "http://test.api-host.example/wx2018/wx2019/";
                    break;
                case "release":
                    API_HOST_PREFIX = "https://api-host.example/wechat/wx2019/";
                    break;
                default:
                    API_HOST_PREFIX = "http://test.api-host.example/wx2018/wx2019/";
                    break;
            }
        }


        public static final String SEARCH_URL = API_HOST_PREFIX + "Default.aspx#/page_search";//医护搜索

        public static final String AGREEMENT_URL = API_HOST_PREFIX + "Default.aspx#/page_login/newRegister/agreement";//用户协议


        public static final String ALL_DOCTOR = API_HOST_PREFIX + "Default.aspx#/page_home/Medicine?goindex=true";//所有医生的入口

        public static final String PRIVACY_POLICY = API_HOST_PREFIX + "UserAgreement/index.html"; //隐私政策

        //(自由提问) 自由提问进入医生详情页
        public static final String DOCTOR_ASK = API_HOST_PREFIX + "default.aspx#/page_home/Medicine/DoctorAsk/";

        //问题详情
        public static final String QUESTION_DETAIL_NEW = API_HOST_PREFIX + "default.aspx#/page_user/inquiry/QuestionDetailNew/";

    }


}
