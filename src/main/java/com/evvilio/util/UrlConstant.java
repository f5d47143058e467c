/*
 * Builds the absolute addresses the app uses to reach its backend, its file host and resized
 * images. Every endpoint method joins the current static SERVER_URL with a fixed
 * "/XxxAction_method" path at call time. A host switched through updateHost therefore shows up in
 * every address built afterwards, while strings built earlier keep the old host. Callers get the
 * shared object through newInstance and then call the getters, and the only state is the two
 * mutable static strings and that instance. File and icon addresses come from the fixed FILE_HOST
 * and do not follow updateHost.
 */
package com.evvilio.util;

import com.caltavik.framework.util.Utils;

public class UrlConstant {
	/**
	 * Public and mutable, so any code can reassign it, but a direct write does not recompute
	 * SERVER_URL; only updateHost rebuilds both.
	 */
	public static String HOST = "http://api.school-app.example";

    /**
     * Derived once at class initialization from the initial HOST plus "/api". After that it
     * changes only when updateHost rebuilds it or code assigns it directly.
     */
    public static String SERVER_URL = HOST + "/api";
    /**
     * Lazily created shared instance. The class keeps no per-instance state, so the object only
     * serves as a receiver for the getters.
     */
    private static UrlConstant mInstance = null;

    private UrlConstant() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static UrlConstant newInstance() {
        if (mInstance == null) {
            mInstance = new UrlConstant();
        }
        return mInstance;
    }

    public static final String API = "/api";
    /**
     * Query suffix appended by getPicUrl; QINIU_SLT2 below differs only in its numbers and is used
     * by getPicUrl2.
     */
    public static final String QINIU_SLT = "?imageView2/1/w/200/h/200";
    public static final String QINIU_SLT2 = "?imageView2/1/w/400/h/400";
    /**
     * Fixed address independent of HOST, so updateHost does not move it.
     */
    public static final String DEFAULT_AVATAR_URL = "http://avatars.school-app.example/default_icon.png";

    /**
     * Appends QINIU_SLT to a non-empty url, so "a.jpg" becomes "a.jpg?imageView2/1/w/200/h/200".
     * When Utils.isEmpty reports the url empty it returns "" instead, so callers never get a bare
     * suffix. The url should carry no query string of its own, since a "?" is always added.
     */
    public String getPicUrl(String url) {
        return Utils.isEmpty(url)? "" : url + QINIU_SLT;
    }
    
    /**
     * Same rule as getPicUrl but with QINIU_SLT2, so "a.jpg" becomes
     * "a.jpg?imageView2/1/w/400/h/400"; an empty url still yields "".
     */
    public String getPicUrl2(String url) {
        return Utils.isEmpty(url)? "" : url + QINIU_SLT2;
    }
    
    /**
     * Ends with a slash, so paths joined to it by getMenuIconUrl and getDownloadFile are given
     * without a leading one.
     */
    public static final String FILE_HOST = "http://files.school-app.example/";

    public void updateHost(String hostUrl) {
        HOST = hostUrl;
        SERVER_URL = HOST + API;
    }

    //七牛token
    public String getQiniuTokenUri() {
        return SERVER_URL + "/QiniuAction_getQiniuToken";
    }

    //用户登录
    public String getUserLoginUri() {
        return SERVER_URL + "/UserAction_userLogin";
    }

    //老师登录
    public String getTeacherLoginUri() {
        // Teacher and user accounts use separate TeacherAction and UserAction paths for login,
        // password change and profile edits.
        return SERVER_URL + "/TeacherAction_teacherLogin";
    }

    //获取学校信息
    public String getSchoolInfoUri() {
        return SERVER_URL + "/SchoolAction_getSchoolInfo";
    }

    //获取老师列表
    public String getTeacherListUrl() {
        return SERVER_URL + "/TeacherAction_getTeacherList";
    }

    //意见建议
    public String getSendSuggestUri() {
        return SERVER_URL + "/SuggestAction_sendSugg";
    }

    //修改老师密码
    public String changeTeacherPasswUri() {
        return SERVER_URL + "/TeacherAction_changePassw";
    }

    //修改用户密码
    public String changeUserPasswUri() {
        return SERVER_URL + "/UserAction_changePassw";
    }

    //编辑老师个人信息
    public String editTeacherInfoUri() {
        return SERVER_URL + "/TeacherAction_uptTeacherInfo";
    }

    //编辑用户个人信息
    public String editUserInfoUri() {
        return SERVER_URL + "/UserAction_uptUserInfo";
    }

    //获取用户的所有孩子
    public String getUserChildListUri() {
        return SERVER_URL + "/UserAction_getUserChildList";
    }

    //更新孩子信息
    public String getUptChildUri() {
        return SERVER_URL + "/UserAction_uptUserChild";
    }

    //获取新闻列表
    public String getNewsListUri() {
        return SERVER_URL + "/NewsAction_getNewsList";
    }

    //获取新闻详情
    public String getNewsInfoUri() {
        return SERVER_URL + "/NewsAction_getNewsInfo";
    }

    //获取公告列表
    public String getAnnoListUri() {
        return SERVER_URL + "/AnnoAction_getAnnoList";
    }

    //获取食谱列表
    public String getRecipesListUri() {
        return SERVER_URL + "/RecipesAction_getRecipesList";
    }

    //获取动态列表
    public String getDynamicListUri() {
        return SERVER_URL + "/DynamicAction_getDynamicList";
    }

    // 创建动态
    public String getCrtDynamicUri() {
        return SERVER_URL + "/DynamicAction_crtDynamic";
    }

    //分享动态
    public String getShareDynamicUri() {
        return SERVER_URL + "/DynamicAction_shareDynamic";
    }

    //  赞动态
    public String getParseDynamicUri() {
        return SERVER_URL + "/DynamicAction_parseDynamic";
    }

    // 评论动态
    public String getBackDynamicUri() {
        return SERVER_URL + "/DynamicAction_crtDynamicBack";
    }

    // 获取评论列表
    public String getBackDynamicListUri() {
        return SERVER_URL + "/DynamicAction_getDynamicBackList";
    }

    // 班级成员列表
    public String getClassUTListUri() {
        return SERVER_URL + "/ClassAction_getClassUTList";
    }

    // 获取老师个人详细信息
    public String getTeacherDetailUri() {
        // Teacher and user detail lookups sit under the ClassAction prefix, not under
        // TeacherAction or UserAction.
        return SERVER_URL + "/ClassAction_getTeacherDetail";
    }

    // 获取用户个人详细信息
    public String getUserDetailUri() {
        return SERVER_URL + "/ClassAction_getUserDetail";
    }

    // 获取老师的作业列表
    public String getTeacherHomeworkListUri() {
        return SERVER_URL + "/HomeworkAction_getTecherHomeworkList";
    }

    // 获取家长的作业列表
    public String getUserHomeworkListUri() {
        return SERVER_URL + "/HomeworkAction_getUserHomeworkList";
    }

    // 老师创建作业
    public String crtHomeworkUri() {
        return SERVER_URL + "/HomeworkAction_crtHomework";
    }

    // 获取孩子的今天的签到记录
    public String getChildSingRecordUri() {
        // The SingRecordAction getters from here cover the child side (today's record, leave,
        // history) and the teacher side (stats, lists, detail, registering, past day and month).
        return SERVER_URL + "/SingRecordAction_getTodayRecord";
    }

    // 请假
    public String getQingjiaUri() {
        return SERVER_URL + "/SingRecordAction_qingjia";
    }

    // 获取孩子的签到历史记录
    public String getChildSingRecordHistoryUri() {
        return SERVER_URL + "/SingRecordAction_getChildHistoryRecordList";
    }

    // 教师端签到统计
    public String getSingStatUri() {
        return SERVER_URL + "/SingRecordAction_getSingStat";
    }
    // 教师端签到列表
    public String getSinginListUri() {
        return SERVER_URL + "/SingRecordAction_getSinginList";
    }
    // 教师端请假列表
    public String getQingjiaListUri() {
        return SERVER_URL + "/SingRecordAction_getQjList";
    }
    
    // 教师端未签到列表
    public String getNoSinginListUri() {
        return SERVER_URL + "/SingRecordAction_getNoSinginList";
    }
    
    // 教师端签到详情
    public String getTeacherSingDetailUri() {
        return SERVER_URL + "/SingRecordAction_getTeacherSingDetail";
    }

    // 登记签到
    public String getRgSingUri() {
        return SERVER_URL + "/SingRecordAction_rgSing";
    }
    
    // 获取历史某天签到列表
    public String getHistoryDaySingListUri() {
        return SERVER_URL + "/SingRecordAction_getHistoryDaySingList";
    }
    
    // 历史月统计
    public String getHistoryMonthSingListUri() {
        return SERVER_URL + "/SingRecordAction_getHistoryMonthSingList";
    }
    
    

    // 待阅账号
    public String getZytyChildListUri() {
        // The ZytyAction getters cover the account list plus create, update, list and detail of
        // notices.
        return SERVER_URL + "/ZytyAction_getChildList";
    }

    // 创建待阅通知
    public String getCrtZytyUri() {
        return SERVER_URL + "/ZytyAction_crtZyty";
    }

    // 更新待阅通知
    public String getUptZytyUri() {
        return SERVER_URL + "/ZytyAction_uptZyty";
    }

    // 待阅通知列表
    public String getZytyListUri() {
        return SERVER_URL + "/ZytyAction_zytyList";
    }

    // 待阅通知详情
    public String getZytyDetailUri() {
        return SERVER_URL + "/ZytyAction_getZytyDetail";
    }

    // 添加孩子
    public String crtStudentUri() {
        return SERVER_URL + "/ClassAction_crtStudent";
    }

    // 教师端成长档案孩子列表
    public String getStudentCPChildListUri() {
        return SERVER_URL + "/StudentCPAction_getChildList";
    }

    // 教师端创建孩子成长档案
    public String crtStudentCPUri() {
        return SERVER_URL + "/StudentCPAction_crtStudentCP";
    }

    // 教师端创建成长档案列表
    public String getStudentCPListUri() {
        return SERVER_URL + "/StudentCPAction_studentCPList";
    }

    // 成长档案详情
    public String getStudentCPDetailUri() {
        return SERVER_URL + "/StudentCPAction_getStudentCPDetail";
    }

    // 成长档案子目录
    public String getStudentCPOptionUri() {
        return SERVER_URL + "/StudentCPAction_getCpOptionList";
    }

    // 教师端更改成长档案详情
    public String getUptStudentCPUri() {
        return SERVER_URL + "/StudentCPAction_uptStudentCP";
    }

    // 教师端获取教务信息
    public String getPerioUri() {
        return SERVER_URL + "/PerioAction_getPerioList";
    }

    // 获取顶部导航条图标地址
    public String getMenuIconUrl(String iconName) {
        // Joins FILE_HOST, the "4nd/" folder, the name and ".png", so iconName "home" gives
        // FILE_HOST + "4nd/home.png". The name is inserted as given, without encoding.
        return FILE_HOST + "4nd/" + iconName + ".png";
    }

    // 文件下载地址
    public String getDownloadFile(String detailFileUrl) {
        // Appends the path directly to FILE_HOST, so a detailFileUrl starting with "/" produces a
        // doubled slash; pass a relative path.
        return FILE_HOST + detailFileUrl;
    }

    // 获取园所动态列表
    public String getSchoolDynamicListUri() {
        // The SchoolDynamicAction getters mirror the DynamicAction ones above for school posts:
        // list, create, share, like, comment and comment list.
        return SERVER_URL + "/SchoolDynamicAction_getSchoolDynamicList";
    }

    // 创建园所动态
    public String getCrtSchoolDynamicUri() {
        return SERVER_URL + "/SchoolDynamicAction_crtSchoolDynamic";
    }

    //分享园所动态
    public String getShareSchoolDynamicUri() {
        return SERVER_URL + "/SchoolDynamicAction_shareSchoolDynamic";
    }

    //  赞动态
    public String getParseSchoolDynamicUri() {
        return SERVER_URL + "/SchoolDynamicAction_parseSchoolDynamic";
    }

    // 评论动态
    public String getBackSchoolDynamicUri() {
        return SERVER_URL + "/SchoolDynamicAction_crtSchoolDynamicBack";
    }

    // 获取评论列表
    public String getBackSchoolDynamicListUri() {
        return SERVER_URL + "/SchoolDynamicAction_getSchoolDynamicBackList";
    }

    // 获取未读消息数量
    public String getNotReadMsgCntUri() {
        // The MsgAction getters give the unread count, separate user and teacher lists, the
        // general list and message creation.
        return SERVER_URL + "/MsgAction_getNotReadMsgCnt";
    }
    
    // 获取用户消息列表
    public String getUserMsgListUri() {
        return SERVER_URL + "/MsgAction_getUserMsgList";
    }
    
    // 获取老师消息列表
    public String getTeacherMsgListUri() {
        return SERVER_URL + "/MsgAction_getTeacherMsgList";
    }
    
    // 获取消息列表
    public String getMsgListUri() {
        return SERVER_URL + "/MsgAction_getMsgList";
    }
    
    // 添加消息
    public String getAddMsgUri() {
        return SERVER_URL + "/MsgAction_crtMsg";
    }

 // 发布食谱
    public String crtRecipesUri() {
        // The method name says crt while the path ends in addRecipes; the path string is what the
        // server receives.
        return SERVER_URL + "/RecipesAction_addRecipes";
    }
    
    // 删除动态
    public String delDynamicUri() {
        return SERVER_URL + "/DynamicAction_delDynamic";
    }
    
    // 成长档案孩子所在班级列表
    public String getTClassListUri() {
        // The GrowthRecordAction getters form a separate endpoint group from the StudentCPAction
        // getters above, though both relate to growth records.
        return SERVER_URL + "/GrowthRecordAction_getTClassList";
    }
    
    // 老师端获取成长档案总列表
    public String getGrowthSumListUri() {
        return SERVER_URL + "/GrowthRecordAction_getTGrowthIndex";
    }
    
    // 老师端获取孩子某班月列表
    public String getChildMonthListUri() {
        return SERVER_URL + "/GrowthRecordAction_getChildMonthList";
    }
    
    // 老师端获取孩子某班某月成长列表
    public String getChildGrowthListUri() {
        return SERVER_URL + "/GrowthRecordAction_getChildGrowthList";
    }
    
    // 老师端发布长成记录
    public String getCrtGrowthUri() {
        return SERVER_URL + "/GrowthRecordAction_crtGrowth";
    }
    
    // 老师端更新关键词
    public String getUptKeywordUri() {
        return SERVER_URL + "/GrowthRecordAction_uptKeyword";
    }

    // 老师端删除成长记录
    public String getDelGrowthUri() {
        return SERVER_URL + "/GrowthRecordAction_delGrowth";
    }
    
    // 老师端修改成长记录
    public String getUptGrowthUri() {
        return SERVER_URL + "/GrowthRecordAction_uptGrowth";
    }
    
    // 查看访问的园所列表
    public String getVisitSchoolListUri() {
        return SERVER_URL + "/SchoolAction_getVisitSchoolList";
    }
    
    // 根据园所编号获取园所信息
    public String getSchoolInfoByIdNumUri() {
        // A separate path from getSchoolInfoUri under the same SchoolAction prefix.
        return SERVER_URL + "/SchoolAction_getSchoolInfoByNum";
    }

    
    // 修改动态
    public String getUptDynamicUri() {
        return SERVER_URL + "/DynamicAction_uptDynamic";
    }
    
// 发布家园咨询到后台
    public String getIssueConsultation() {
        return SERVER_URL + "/ConsultationAction_issueConsultation";
    }
    
// 家园咨询聊天信息列表
    public String getHxInfoList() {
        // Built under the ClassAction prefix even though it sits beside the consultation getter;
        // like the others, it reads SERVER_URL when called.
        return SERVER_URL + "/ClassAction_getHxInfoList";
    }
}
