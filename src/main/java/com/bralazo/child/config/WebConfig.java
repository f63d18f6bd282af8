/*
 * Holds the client's server addresses and a set of field-name strings as public static fields, all
 * computed once when the class is initialized. A base address is read from the bralazo.server
 * system property, or from a built-in default, and "/syis/api/" is appended. Most endpoint fields
 * are that base plus a module path such as user/, msg/, impt/, tra/, gha/, rep/, thm/, shop/,
 * bzzx/ or tuition/. The upload address reads the same property with its own default, and the two
 * payment-page fields are fixed literals. The remaining fields, mostly named with a Key suffix,
 * are plain string literals that callers use as field names.
 */
package com.bralazo.child.config;

/**
 * There is no constructor logic or method here, so callers read the static fields directly. None
 * of the fields is final, so any code may reassign one at run time, and every later reader in the
 * process then sees the new value.
 */
public class WebConfig {
    /**
     * Read once during static initialization, so the bralazo.server property must be set before
     * this class is first used; setting it afterwards changes no URL. With the property set to X
     * the base becomes X/syis/api/, so X should not end in a slash, or every derived URL gets a
     * doubled one. Reassigning this field later also leaves the fields below unchanged, because
     * each of them built its own string during initialization.
     */
    private static String DomainName = System.getProperty("bralazo.server", "http://203.0.113.10:8080") + "/syis/api/";
    /**
     * Static fields initialize in textual order, so DomainName is already set here. Moving its
     * declaration below any field that names it would make that use an illegal forward reference,
     * and compilation would fail.
     */
    public static String GrowingTreeUrl = DomainName + "msg/growthtree";
    /**
     * Uses the same property as the base but a different default and a different path root. With
     * the property set, both addresses share one host. Without it, they use two separate defaults.
     * For a property value X this gives X/upload/api/upload, outside the /syis/api/ tree.
     */
    public static String UploadFileUrl = System.getProperty("bralazo.server", "http://203.0.113.20:8090") + "/upload/api/upload";
    /**
     * This field and the referer below are fixed literals that ignore bralazo.server, so pointing
     * the app at another server leaves both unchanged.
     */
    public static String WxH5PayUrl = "https://wx.tenpay.com/";
    public static String WxH5PayReferer = "http://h5pay.example";

    /**
     * Each endpoint string carries only the address. The HTTP verb named in the trailing comments
     * is not encoded anywhere in the value, so the calling code must choose GET or POST itself.
     */
    public static String AccountLoginUrl = DomainName + "user/login";//登陆   POST

    public static String NameLoginUrl = DomainName + "user/loginbyUsername"; //姓名登录 POST

    public static String LogoutUrl = DomainName + "user/Logout"; //退出 POST

    public static String PostFristInfoUrl = DomainName + "user/fristAdd";//首次填写个人信息 POST
    public static String UnBindWxUrl = DomainName + "user/qxbindingWX";//取消绑定微信 POST
    public static String WxLoginUrl = DomainName + "user/wxlogin";//微信登录 get


    /**
     * Several msg entries differ only by a trailing s or by letter case, for example
     * searchMsgOwners against searchMsgOwner and searchScipars against searchScipar. Each pair
     * yields two distinct URLs, so edits must keep the exact spelling.
     */
    public static String SearchSciparsUrl = DomainName + "msg/searchScipars";//获取首页消息列表以及未读数量 POST
    public static String GetInMsgListUrl = DomainName + "msg/searchMsgOwners";//获取消息——收件箱列表 POST
    public static String GetSendMsgListUrl = DomainName + "msg/searchMsgcontents";//获取消息——发件箱列表 POST
    public static String GetSearchSciparsInfoUrl = DomainName + "msg/searchScipar";// 获取信的息内容 post
    public static String GetInMsgInfoUrl = DomainName + "msg/searchMsgOwner";//获取消息——收件箱内容 POST
    public static String GetSendMsgInfoUrl = DomainName + "msg/searchMsgcontent";//获取消息——发件箱内容 POST
    public static String DeleteMsgItemUrl = DomainName + "msg/deleteMsgOwner";// 删除收件箱消息 post
    public static String DeleteSendMsgUrl = DomainName + "msg/deleteMsgcontent";// 删除写信信息 post
    /**
     * The impt paths mix casing, as in searchImpringting, thumbUp and deletePersonalCollection.
     * They are joined to the base unchanged, so the case must match exactly.
     */
    public static String GetBlottingListUrl = DomainName + "impt/searchImpringting";//获取印记列表 POST
    public static String GetBlottingInfoUrl = DomainName + "impt/searchBysnid";//获取印记详情 POST
    public static String GetUserInfoUrl = DomainName + "user/getuserinfo";//获取用户信息 POST
    public static String GetSchoolsInfoUrl = DomainName + "dic/searchTBdNurseryschools";//获取学校数据  GET
    public static String GetCollectUrl = DomainName + "impt/collect";//添加为收藏 POST
    public static String GetRemoveCollectUrl = DomainName + "impt/deletePersonalCollection";//取消收藏 POST
    public static String PostShareUrl = DomainName + "impt/share";//分享 POST
    public static String DeleteImpringtingUrl = DomainName + "impt/deleteImpringting";//删除印记列表 POST
    public static String GetLikeUrl = DomainName + "impt/thumbUp";//点赞 POST
    public static String GetBlottingCollListUrl = DomainName + "impt/personalCollection";//获取收藏列表 POST
    public static String CreateBlottingUrl = DomainName + "impt/addTFnSchoolnews";// 新增印记 post
    public static String GetSendUserListUrl = DomainName + "dic/searchMsgrecipient";// 获取发件人列表 post
    public static String AddMsgUrl = DomainName + "msg/addmsg";// 发送信息 post
    public static String GetForwardingUrl = DomainName + "impt/forwarding";//转发 POST

    /**
     * The tra group reads the same endpoints named in its comments and writes back through
     * updateUserinfo and saveRecord. Each field is independent, so renaming a path here changes
     * only that one URL.
     */
    public static String GetStudentFileInfoUrl = DomainName + "tra/searchStudentinfos";//获取学生档案信息 POST
    public static String GetGrowingUpInfoUrl = DomainName + "tra/searchgrowthRecord";//获取成长记录信息 POST
    public static String UpdateGrowingUpUserInfoUrl = DomainName + "tra/updateUserinfo";//更新档案信息 POST
    public static String GetRecordInfoUrl = DomainName + "tra/getRecord";//获取学生成长档案详情 POST
    public static String SaveRecordInfoUrl = DomainName + "tra/saveRecord";//更新成长档案详情 POST


    /**
     * All gha entries share the gha/ segment, so a move of that module needs every field in this
     * block edited. Nothing else derives the prefix.
     */
    public static String GetGoodhabitStudentUrl = DomainName + "gha/searchGoodhabit";//获取学生好习惯评价列表数据 POST
    public static String PostSaveGoodhabitUrl = DomainName + "gha/saveGoodhabit";//保存学生好习惯评价的数据 POST
    public static String AnswerQuestionUrl = DomainName + "gha/searchquestion";//获取请家长回答的题 POST
    public static String StuEvaFamUrl = DomainName + "gha/searchStuEvaFam";//获取学生家长评价数据 POST
    public static String QuestionnaireUrl = DomainName + "gha/searchQuestionnaire";//获取调查问卷的题 POST
    public static String KindergartenUrl = DomainName + "gha/searchKindergarten";//获取数据  POST
    public static String PostSaveAnswerUrl = DomainName + "gha/saveAnswer";//保存问卷调查数据 get


    /**
     * The rep entries come as two sets of three. Two endpoints in the second set use the same path
     * as their counterpart in the first with ByUerid appended, while searchByopid pairs with the
     * differently named unparents.
     */
    public static String GetParentsnotSignedListUrl = DomainName + "rep/searchByopid";//获取报表中家长未读未签名数据列表 POST
    public static String AccessListUrl = DomainName + "rep/searchConsultedAndReviewed";//是否查看审核报表 医生看父母的 get（语言表达、统计、语言操作）
    public static String GetBeenSentListUrl = DomainName + "rep/searchSent";//获取报表中是已发送数据   get
    public static String GetParentsnotSignedUrl = DomainName + "rep/unparents";//获取报表中家长未读未签名数据列表（语言表达、统计、语言操作  家长查医生的 ）
    public static String GetAccessUrl = DomainName + "rep/searchConsultedAndReviewedByUerid";//是否查看审核报表  父母查看的   get（语言表达、统计、语言操作）
    public static String GetBeenSentUrl = DomainName + "rep/searchSentByUerid";//获取报表中是已发送数据    get（语言表达、统计、语言操作）


    /**
     * The bind endpoint here and the unbind endpoint in the user block above, qxbindingWX, share
     * the user/ prefix but differ in path. Changing one does not affect the other.
     */
    public static String BindingWxUrl = DomainName + "user/bindingWX";//绑定微信 POST
    public static String GetThemeListUrl = DomainName + "thm/searchtheme";// 获取主题视频列表  get
    public static String GetMovieTypeUrl = DomainName + "thm/searchemovietype";// 获取视频类别   get
    public static String GetMovieListUrl = DomainName + "thm/searchMovie";// 根据类别id搜索  get
    public static String GetMovieDescUrl = DomainName + "thm/searchmovies";// 获取视频详情  get
    public static String GetPicBookTypeUrl = DomainName + "thm/searchebooktype";// 获取绘本编码列表（类目）   get
    public static String GetPicBookListUrl = DomainName + "thm/searchEbook";// 根据编码搜索搜索绘本列表   get
    public static String GetPicBookByIdUrl = DomainName + "thm/serachcount";// 搜索绘本详情 阅读回来数量加1   get
    public static String GetActivityListUrl = DomainName + "thm/searchallhuodong";// 搜索活动列表（主题活动标题，内容，点击量，需求等）   get
    public static String GetPlayInfoByIdUrl = DomainName + "thm/searchhuodong";//根据活动ID搜索  get
    public static String PostSignUpInfoUrl = DomainName + "thm/baoming";//报名  post
    public static String PostUserHeadUrl = DomainName + "user/updateUserphoto";//修改头像 post
    public static String GetIntegralDetailUrl = DomainName + "user/searchIntegralDetail";// 获取积分详情列表 get
    public static String GetShopListUrl = DomainName + "shop/searchjfshopping";// 获取积分列表 get
    public static String GetProductDetailUrl = DomainName + "shop/searchProduct";// 获取商品详情 get
    public static String PostExchangeInfoUrl = DomainName + "shop/exchange";// 提交兑换信息 post
    public static String GetExchangeRecordsUrl = DomainName + "shop/searchexchangeDetil";// 搜索商品兑换记录 get
    public static String GetAddressListUrl = DomainName + "user/searchaddrs";// 获取收货地址列表 get
    public static String PostDelAddressUrl = DomainName + "user/deleteaddrs";// 删除地址 post
    public static String PostAddAddressUrl = DomainName + "user/addaddrs";// 添加地址 post
    /**
     * The path for editing an address is the generic user/update, not an addrs-style name like its
     * neighbours. A search for "addrs" will not find it.
     */
    public static String PostEditAddressUrl = DomainName + "user/update";// 修改地址 post
    public static String GetCityDataUrl = DomainName + "dic/searchProCityArea";// 获取3级行政区划 get
    public static String GetSchoolsByAreaIdUrl = DomainName + "dic/searchTbdschools";// 根据区id获取幼儿园 get
    public static String GetSecurityQuestionUrl = DomainName + "user/searchPq";// 获取密保密码 get
    public static String PostSetPwdSecurityQuestionUrl = DomainName + "user/matchSecretprotection";// 验证密保 post
    public static String PostSetPwdUrl = DomainName + "user/updatePassword";// 修改密码 post
    public static String GetLessonPlanUrl = DomainName + "thm/searchLessonplan";//课程搜索  get
    public static String GetDataStatisicsListUrl = DomainName + "rep/searchGher";// 获取数据统计列表  get
    public static String GetAppDataInfoUrl = DomainName + "bzzx/searcinfo";// 获取资讯文章  get
    public static String GetAppVersionInfoUrl = DomainName + "bzzx/findappversion";// 获取appVersion  post
    public static String GetHonorHallUrl = DomainName + "bzzx/SearchHalloffame";// 获取荣誉堂  get
    public static String GetBankCardListUrl = DomainName + "user/searchbankcards";// 银行卡筛选  get
    /**
     * This field, getRechargListUrl, getWithdrawListUrl and getCouponListUrl start with a
     * lowercase letter. Callers must use those exact field names.
     */
    public static String getBankCardNameListUrl = DomainName + "bzzx/banklist";// 获取银行列表get
    public static String PostAddBankCardUrl = DomainName + "user/insertbankcards";// 添加银行卡 post
    public static String PostDelBankCardUrl = DomainName + "user/deletebank";// 删除银行卡 post
    public static String PostUpdateBankCardUrl = DomainName + "user/updatebankcards";// 修改银行卡 post
    public static String getRechargListUrl = DomainName + "bzzx/czdetil";// 获取充值记录  get
    public static String getWithdrawListUrl = DomainName + "bzzx/PresentationDetails";// 获取提现记录  get
    public static String getCouponListUrl = DomainName + "user/findsykqinfo";// 获取优惠券列表get
    public static String PostWithdrawUrl = DomainName + "bzzx/Withdrawals";// 提现post
    /**
     * PostWxPayUrl and OnLineWxPayUrl, and likewise the two Alipay fields, are separate tuition/
     * paths, so each pair names two distinct endpoints.
     */
    public static String PostWxPayUrl = DomainName + "tuition/wxRecharge";// 微信支付 post
    public static String PostAliPayUrl = DomainName + "tuition/alipayRecharge";// 支付宝支付 post
    public static String PostPayUserListUrl = DomainName + "tuition/getStuInfo";// 获取支付用户列表 post
    public static String PostOnLinePayInfoUrl = DomainName + "tuition/getTuitioninfo";// 提交学生综合  post
    public static String BalanceUrl = DomainName + "user/searchBalance";// 查询余额  get
    public static String OnLineWxPayUrl = DomainName + "tuition/TuitionWxPay";// 提交微信支付信息  post
    public static String OnLineAliPayUrl = DomainName + "tuition/TuitionAliPay";// 提交支付宝支付信息  post
    public static String IntegralliftingUrl = DomainName + "user/Integrallifting";// 获取积分榜  post
    public static String SecuritylistUrl = DomainName + "user/Securitylist";// 获取密碼保护  post
    public static String SecuritySaveUrl = DomainName + "user/SecuritySave";// 保存密碼保护  post
    public static String SongByWeekUrl = DomainName + "msg/getSong";// 获取每周一歌  post
    public static String WhiteListUrl = DomainName + "msg/whitelist";// 状态判断  post
    public static String SearchSendMsgBySchoolUrl = DomainName + "dic/searchMsgrecip";// 根据学校获取发送消息的用户  get

    //Key
    public static int successCode = 1;

    /**
     * From here on every field but successCode just above is a string literal. successCode is the
     * one int constant, so it cannot be compared directly with these names.
     */
    public static String StatusKey = "status";
    public static String CodeKey = "code";

    public static String addrKey = "addr";

    public static String IDKey = "id";
    public static String UidKey = "uid";
    /**
     * SxcodeKey and SxCodeKey differ only in the case of one letter. The strings sxcode and sxCode
     * are different keys in any case-sensitive map or JSON object, so the two fields are not
     * interchangeable.
     */
    public static String SxcodeKey = "sxcode";
    public static String SxCodeKey = "sxCode";

    public static String OpnameKey = "opname";
    public static String OpageKey = "opage";
    public static String OpcodeKey = "opcode";
    public static String OpPasswordKey = "opPassword";

    public static String TelKey = "tel";
    public static String PwdKey = "pwd";
    public static String AresidKey = "aresid";

    public static String SnIdKey = "snid";
    public static String SncountKey = "sncount";

    public static String RanparamKey = "ranparam";
    public static String TokenKey = "token";

    public static String UpDayKey = "upday";
    public static String OpidsKey = "opids";


    /**
     * The strings userid here, uid in UidKey and uerid in UeridKey below are three distinct
     * values. None of them is an alias for another.
     */
    public static String UseridKey = "userid";
    /**
     * Utoken begins with an uppercase U. It is therefore a different key from token in TokenKey.
     */
    public static String UtokenKey = "Utoken";

    public static String AreaidKey = "areaid";
    public static String CityidKey = "cityid";
    public static String ProvincesidKey = "provincesid";

    public static String AddridKey = "addrid";
    public static String UeridKey = "uerid";
    public static String AddressKey = "address";
    public static String AmountKey = "amount";
    public static String ImgsKey = "imgs";

    public static String BankcardsKey = "bankcards";
    public static String CardnameKey = "cardname";

    public static String NumKey = "num";
    public static String ProductidKey = "productid";
    public static String NsIdKey = "nsid";
    /**
     * ClassidKey further down holds the same string classid. The two fields are independent, so
     * reassigning one leaves the other unchanged.
     */
    public static String ClassIdKey = "classid";


    public static String ClassnameKey = "classname";

    public static String BirthdayKey = "birthday";

    public static String SchoolidKey = "schoolid";
    public static String ErcidKey = "ercid";

    /**
     * These two keys keep their uppercase APP prefix and underscore exactly as written.
     * Lowercasing either would produce a different key.
     */
    public static String APP_ClientKey = "APP_client";
    public static String APP_VerKey = "APP_ver";
    public static String AndroidKey = "android";


    public static String MothersnameKey = "mothersname";
    /**
     * TO_ID is all uppercase with an underscore, unlike the lowercase keys around it.
     */
    public static String TO_IDKey = "TO_ID";
    public static String MotherstelKey = "motherstel";
    public static String FathersnameKey = "fathersname";
    public static String FatherstelKey = "fatherstel";
    public static String UsernameKey = "username";

    public static String MymsgKey = "mymsg";
    public static String UserKey = "user";
    public static String LaoshiKey = "laoshi";
    public static String ParentsmsgKey = "parentsmsg";

    public static String TypeKey = "type";

    public static String MsgTitleKey = "msgtitle";
    public static String MsgContentKey = "msgcontent";
    public static String MsgIdKey = "msgid";
    public static String OriginKey = "origin";


    public static String CreatDateKey = "creatDate";
    public static String WeatherKey = "weather";
    /**
     * v_type and v_version use a lowercase prefix and an underscore, so they do not match typeid
     * or type above.
     */
    public static String V_TypeKey = "v_type";
    public static String V_VersionKey = "v_version";


    public static String MoodKey = "mood";
    public static String SkillKey = "skill";
    public static String SpecialtyKey = "specialty";
    public static String DreamKey = "dream";
    public static String CharacterKey = "character";


    public static String NewpwdKey = "newpwd";
    public static String OldPwdKey = "oldpwd";

    public static String ShuliangKey = "shuliang";

    public static String PetnameKey = "petname";
    public static String CiidKey = "ciid";
    public static String HuodongidKey = "huodongid";
    public static String StartTimeKey = "startTime";
    public static String EndTimeKey = "endTime";

    public static String TypeidKey = "typeid";


    public static String IsallergyKey = "isallergy";
    public static String VisionKey = "vision";
    /**
     * weight here and weights in WeightsKey below are separate strings differing by one letter.
     * Each must be used where its own spelling is expected.
     */
    public static String WeightKey = "weight";
    public static String ClassidKey = "classid";
    public static String XingmingKey = "xingming";

    public static String WeightsKey = "weights";
    public static String HeightKey = "height";
    public static String FamilyphotosKey = "familyphotos";
    public static String FriendphotosKey = "friendphotos";
    public static String OwnerKey = "owner";
    public static String UserphotoKey = "userphoto";

    public static String IntegralKey = "integral";

    public static String StudentidKey = "studentid";

    public static String YutongxueguanxiKey = "yutongxueguanxi";
    public static String YuanzhangKey = "yuanzhang";
    public static String LianxirendianhuaKey = "lianxirendianhua";

    public static String AnswerpersonKey = "answerperson";
    public static String AnswerTimeKey = "answerTime";
    public static String IseclipseKey = "iseclipse";

    public static String AnswerKey = "answer";
    public static String EncanswerKey = "encanswer";
    /**
     * Zhaokanren is capitalized, unlike every other value in this group, and it is kept exactly as
     * written.
     */
    public static String ZhaokanrenKey = "Zhaokanren";
    public static String BaoyuyuanKey = "baoyuyuan";

    public static String GrowthrecordidKey = "growthrecordid";
    public static String ThisdateKey = "thisdate";

    public static String NationvaluenameKey = "nationvaluename";
    public static String OpidKey = "opid";
    public static String BankidKey = "bankid";

    /**
     * pageNo is camel-case with a capital N. As a case-sensitive key it does not match pageno or
     * pageNO.
     */
    public static String PageNoKey = "pageNo";
}
