/*
 * Holds the absolute HTTP addresses the app calls, as public static strings grouped by feature:
 * configuration, registration and password reset, login, payment and orders, posts and comments,
 * articles and rules, courses and videos. Every service address sits under one app host, with
 * paths under app, register, member, api or appsever, while the two host fields hold bare site
 * roots ending in a slash. No field is final, so any class can reassign one at runtime and every
 * later reader sees the new address. Some pairs share one address, such as verifyUrl and
 * verifyCodeUrl, or aboutUrl and aboutAppUrl.
 */
package app.config;

/**
 * Never instantiated in the code here; values are read as ApiEndpoints.field. Because the fields
 * are not final they are not compile-time constants, so the compiler does not inline them into
 * calling classes and a reassignment is seen everywhere.
 */
public class ApiEndpoints {


    // 合作站点地址
    public static String partnerSiteHost = "http://www.partner-clinic.example/";
    // 主站地址
    public static String webHost = "http://www.medvideo.example/";

    // 获取配置
    public static String configUrl = "http://app.medvideo.example/app/get_config";

    // 忘记密码重置接口
    public static String editPassUrl = "http://app.medvideo.example/register/edit_pass";

    // 获取注册ID接口
    public static String registerApiUrl = "http://app.medvideo.example/register/api";

    // 忘记密码修改密码接口
    public static String editPassConfirmUrl = "http://app.medvideo.example/register/edit_pass/edit";

    // 支付接口
    public static String orderUrl = "http://app.medvideo.example/app/order";

    //地区
    public static String areaUrl = "http://app.medvideo.example/api/area/";

    /**
     * 获取注册ID接口
     */
    public static String verifyUrl = "http://app.medvideo.example/register/api/verify";

    // 注册接口
    public static String regUrl = "http://app.medvideo.example/register/api/reg";

    /**
     * 账号登录接口
     */
    public static String loginUrl = "http://app.medvideo.example/member/login/api";

    /**
     * 获取短信验证码接口
     */
    public static String verifyCodeUrl = "http://app.medvideo.example/register/api/verify";

    // 获取广告
    public static String adUrl = "http://app.medvideo.example/api/ad";

    //获取某个帖子所有的评论
    public static String commentByIdUrl = "http://app.medvideo.example/appsever/get_comment/";
    //添加帖子的评论
    public static String addCommentUrl = "http://app.medvideo.example/appsever/add_comment";
    //获取评论帖子列表
    public static String commentListUrl = "http://app.medvideo.example/appsever/get_comment";
    //获取精华帖子列表
    public static String comlistUrl = "http://app.medvideo.example/appsever/get_comlist";
    //用户给评论点赞 更改点赞数
    public static String zanUrl = "http://app.medvideo.example/appsever/zan";
    //用户给帖子点赞 更改点赞数
    public static String zantieUrl = "http://app.medvideo.example/appsever/zantie";
    //增加帖子被浏览次数
    public static String viewUrl = "http://app.medvideo.example/appsever/view";
    //用户回复评论
    public static String addReplyUrl = "http://app.medvideo.example/appsever/add_reply";
    //用户关注/取消关注帖子
    public static String fanUrl = "http://app.medvideo.example/appsever/fan";
    //获取消息
    public static String infoUrl = "http://app.medvideo.example/appsever/get_info";
    //用户信息
    public static String userUrl = "http://app.medvideo.example/appsever/get_user";
    //修改用户信息
    public static String editUserUrl = "http://app.medvideo.example/appsever/edit_user";
    //获取评论下的所有回复回复
    public static String replyUrl = "http://app.medvideo.example/appsever/get_reply";
    //发表帖子
    public static String addMessageUrl = "http://app.medvideo.example/appsever/add_message";
    //定制关于我们
    public static String aboutUrl = "http://app.medvideo.example/appsever/get_about";
    //我的关注
    public static String myFocusUrl = "http://app.medvideo.example/appsever/my_focus";
    //我的帖子
    public static String myTieUrl = "http://app.medvideo.example/appsever/my_tie";
    //我的收藏
    public static String myCollectUrl =  "http://app.medvideo.example/app/my_collect";
    //我的订单
    public static String myOrderUrl =  "http://app.medvideo.example/app/myorder";

    //用户收益、ID规则
    public static String article26Url = "http://app.medvideo.example/api/article/26";
   //用户规则
    public static String article27Url = "http://app.medvideo.example/api/article/27";
    //最新规则
    public static String newArticleUrl = "http://app.medvideo.example/api/article/new";
    //发现最新版本的客户端
    public static String findNewUrl = "http://app.medvideo.example/app/find_new";

    /**
     * Ends with a slash, as do areaUrl and commentByIdUrl, so a segment appended to the string
     * becomes the last path element; for example articleOneUrl + "5" ends in /api/article_one/5.
     */
    public static String articleOneUrl = "http://app.medvideo.example/api/article_one/";


    //视频课程列表
    public static String courseUrl = "http://app.medvideo.example/appsever/get_course";
    //视频列表
    public static String videoUrl = "http://app.medvideo.example/app/get_video";
    //视频详情
    public static String viewVideoUrl = "http://app.medvideo.example/app/view_v";
    //收藏
    public static String collectUrl =  "http://app.medvideo.example/app/collect";
    //关于我们
    public static String aboutAppUrl = "http://app.medvideo.example/appsever/get_about";
}
