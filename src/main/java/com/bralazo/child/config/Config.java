/*
 * Holds app-wide settings as static members: the server base addresses, the interface path prefix
 * and page paths, the action names sent to that interface, payment and app identifiers, and a
 * debug switch. The debug switch is the only mutable state. Every member is reached through the
 * class name, because the class cannot be instantiated. Both base addresses are fixed once, when
 * the class initializes, from a JVM system property with a built-in fallback. Changing that
 * property after the class has loaded does not change them.
 */
package com.bralazo.child.config;

/****************使用前，请修改此处设置，修改服务器地址和APP相关配置信息***********************/
public class Config {
    /**
     * Starts false and is shared by every caller in the process. A call to setDebug overwrites it
     * for all readers at once.
     */
    private static boolean isDebug = false;

    /**
     * Returns the current switch value. It stays false until setDebug(true) has been called.
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Replaces the process-wide value, so every later isDebug() call sees it until the next call
     * here.
     */
    public static void setDebug(boolean bug) {
        Config.isDebug = bug;
    }


    /**
     * These four payment values are compile-time String constants. Java copies such constants into
     * the code that uses them, so after editing one the callers must be rebuilt too.
     */
    public final static String PARTENR = "";// 商户ID
    public final static String SELLER = "";// 收款支付宝帐号
    public final static String RSA_PRIVATE = "";// 商户私钥
    public final static String RSA_PUBLIC = "";// 支付宝公钥

    /**
     * Read once at class initialization. If the system property bralazo.server is set, its value
     * is used; otherwise the fallback given here is used. This is not a compile-time constant, so
     * callers read the field at run time.
     */
    public final static String HOST = System.getProperty("bralazo.server", "http://203.0.113.10:8088");
    /**
     * Reads the same property as HOST. When the property is set, both fields hold the same value;
     * the two differ only when it is unset and each falls back to its own default.
     */
    public final static String HOST2 = System.getProperty("bralazo.server", "http://203.0.113.11:1880");

    public static final String APPID = "YOUR_WECHAT_APP_ID";// APP应用的APPID
    /**
     * An ARGB color int. The top byte 0x9f is the alpha and the low three bytes 0xffffff give
     * white, so this is a partly see-through white.
     */
    public static final int bg_transluct = 0x9fffffff;// 透明的颜色

    public static final String APPVERSION = "Appversion";
    public static final String BUILD = "android";


    /**
     * Private and empty, so the class is used only through its static members.
     */
    private Config() {
    }

    // 接口页面地址
    public final static String HOSTPRE = "/Interface/APIService1603.ashx";//前缀
    /**
     * These page paths start with a slash and hold no host part.
     */
    public final static String HXGSM = "/hxgsm.php";//跳转需要识别的页面
    public final static String huodong = "/huodong.php";//跳转需要识别的页面
    public final static String movie = "/movie.php";//跳转需要识别的页面
    public final static String movie2 = "/movie2.php";//跳转需要识别的页面
    public final static String baoming = "/baoming.php";//跳转需要识别的页面
    public final static String baoming2 = "/baoming2.php";//跳转需要识别的页面
    public final static String ebook = "/ebook.php";//跳转需要识别的页面
    /**
     * Unlike the page paths above, these two have no file extension.
     */
    public final static String updatever = "/updatever";
    public final static String ztview = "/ztview";

    /**
     * From here on the values contain no slash or extension. They are action names, not paths, and
     * their exact letter case is kept, for example DTteacherverify.
     */
    public final static String EBOOK_LIST = "EBookList";
    public final static String EBOOK_DETAIL = "EBookDetail";
    public final static String VIDEO_DETAIL = "VideoDetail";

    public final static String USERLOGIN = "Userlogin";//用户登录接口
    public final static String USEREXIT = "Userexit";//退出登录
    public final static String USERFINDPASSWORD = "Userfindpassword";//用户找回密码
    public final static String DOMSGSAVE = "Domsgsave";
    public final static String MSGEDIT = "Msgedit";
    public final static String MSGVIEWLOAD = "Msgviewload";
    public final static String MSGSHOULIST = "Msgshoulist";
    public final static String MSGFALIST = "Msgfalist";
    public final static String DOMSGSHOUCANG = "Domsgshoucang";
    public final static String DOMSGDELETE = "Domsgdelete";
    public final static String USERFILEINFO = "Userfileinfo";
    public final static String USERFILELIST = "Userfilelist";//用户个人信息接口
    public final static String DODTTEACHERSAVE = "Dodtteachersave";
    public final static String DOUSERINFOSAVE = "Douserinfosave";
    public final static String NEWLIST = "Newslist";//资讯列表
    public final static String SALELIST = "Salelist";
    public final static String  DOUSERGROWTHRECORDSAVE= "Dousergrowthrecordsave";//存储成长记录
    public final static String  USERGROWTHINFO= "Usergrowthinfo";//成长记录列表
    public final static String  DOUSERGROWTHRECORDDELETE= "Dousergrowthrecorddelete";//删除成长记录
    public final static String DOCHILDSKILLSAVE = "DochildSkillsave";//儿童技能
    public final static String CHILDSKILLINPUT = "ChildSkillinput";//儿童技能
    public final static String DOYINJISAVE = "Doyinjisave";
    public final static String DOYINJIPICCOLLECTION = "Doyinjipiccollection";
    public final static String DOYINJIDELETE = "Doyinjidelete";
    public final static String DOYINJILIKE = "Doyinjilike";
    public final static String DOYINJISHARE = "Doyinjishare";
    public final static String DOYINJIRELAY = "Doyinjirelay";
    public final static String DOYINJITURNNEWS = "Doyinjiturnnews";
    public final static String YINJIEDIT = "Yinjiedit";
    public final static String DOYINJICOLLECTION = "Doyinjicollection";//音叽收藏
    public final static String YINJIPUBLICLIST = "Yinjipubliclist";//音叽公开列表
    public final static String YINJIPRIVATELIST = "Yinjiprivatelist";//音叽私有列表
    public final static String YINJIRELAY1 = "Yinjirelay1";//音叽转发
    public final static String GULILOAD = "Guliload";
    public final static String GULILIST = "Gulilist";
    public final static String UPLOADFILE = "Uploadfile";//上传文件

    /**
     * This group is written static final instead of final static; Java treats the two orders the
     * same.
     */
    public static final String DOMSGRELAY = "Domsgrelay"; //消息转发
    public static final String MSGRELAYLIST = "Msgrelaylist"; //消息转发
    public static final String REPORTLIST = "Reportlist";  //报告列表
    public static final String DOREPORTSIGN = "Doreportsign";  //报告签名
    public static final String DOYINJICOMMENT = "Doyinjicomment";
    public static final String YINJI_COMMENTLIST = "YinjiCommentlist";


    public final static String LEYUANLIST = "Leyuanlist"; //爱的乐园
    public final static String LEYUANCONTENT = "Leyuancontent";  //爱的乐园 with id

    public final static String REPORTLOAD = "Reportload";

    //    听力活动
    public final static String GETMEFAULT = "Getmefault";   //默认
    public final static String REPORTCONTENT = "Reportcontent";  //听力活动内容
    public final static String DTTEACHERVERIFY = "DTteacherverify"; //老师验证
    public final static String DTTEACHERLOAD = "DTteacherLoad";

    public final static String MOVE_VIDEO_LIST = "MoveVideoList"; //视频列表
    public final static String GET_USER_INFO = "GetUserInfo"; //用户信息
    public final static String UPDATE_USER_INFO = "UpdateUserInfo"; //修改用户个人信息
    public final static String SYRGNEWSCLASSLIST = "Syrgnewsclasslist"; //亲子百科列表
    public final static String SYRGNEWSLIST = "Syrgnewslist"; //资讯列表
    public final static String MOVE_VIDEO_EXTENSION_LIST = "MoveVideoExtensionList"; //视频拓展列表

    public final static String GETORDERINFOBYALIPAY = "GetOrderInfoByAlipay"; //根据id生成一条支付订单
    public final static String GETORDERINFOBYWEIXIN = "GetOrderInfoByWeixin"; //根据id生成一条支付订单
    public final static String MEMBERPAYLIST = "MemberPaylist"; //服务订购的列表

}
