/*
 * Holds app-wide string constants: a phone line, the text that BaseActivity.netError looks for in
 * error messages, two agreement page URLs, and the key names used with SharedPreferences.
 */
package io.dcloud.borui.base;

/**
 * 常量: 客服热线、网络错误标识、SharedPreferences 键、协议页面地址
 */
public class Constants {

    //售后服务热线
    public static final String PHONE = "01000000000";
    //无网络时请求错误信息中的文字
    public static final String hostError = "Unable to resolve host";

    //用户协议、隐私政策
    public static final String USER_AGREEMENT_URL = "http://student.api.example/agreement/user.html";
    public static final String PRIVACY_POLICY_URL = "http://student.api.example/agreement/privacy.html";

    //SharedPreferences 键
    public static final String SHOWdirect = "show_direct";
    /**
     * Each value is the key actually stored, so changing a value leaves data saved under the old
     * key unreachable.
     */
    public static final String trial = "trial";
    public static final String trialPid = "trial_pid";
    public static final String STUSELECTPRO = "stu_select_pro";
    public static final String STUSELECT = "stu_select";
    public static final String stu = "stu";
    public static final String PROSELECTNAME = "pro_select_name";
    public static final String PROJECTLIST = "project_list";
    public static final String downloadingProId = "downloading_pro_id";
    public static final String downloadingProName = "downloading_pro_name";
    public static final String SUBJECT = "subject";
    public static final String DOWNYEAR = "down_year";
    public static final String UPDATEANDROID = "update_android";
}
