/*
 * Gathers the app-wide constants in one interface: integer message codes that each name a kind of
 * request, the two list item kinds, fragment tag strings, a debug flag, the server endpoint bases
 * and the error codes. In the code shown, REQUEST_SERVER_URL is the target of the finance tree's
 * withdrawal post, ERROR_NETWORK selects the text of its error dialog, and DEBUG is logged at
 * startup.
 */
package com.drarotor;

public interface IConstants{
	public static final String USER_INFO = "com.chexun_shop.local_shop_info";
	/**
	 * The codes are not kept in numeric order (20017 and 20022 come after larger values), so scan
	 * the whole list before choosing a new code, to avoid reusing one.
	 */
	public static final int ZCF_MSG_SHOP_LIST=10001;//列表
	public static final int CHEXUN_MSG_LOGIN=10002;//登陆
	public static final int CHEXUN_MSG_CHANG=10006;//修改商户信息
	public static final int CHEXUN_MSG_CHANGPWD=10007;//修改密码
	public static final int CHEXUN_MSG_USER=10008;//账号信息
	public static final int CHEXUN_MSG_PHONE=10009;//验证码
	public static final int CHEXUN_MSG_SHOP=10010;//用户
	public static final int CHEXUN_MSG_TIME=10011;//服务器时间
	public static final int CHEXUN_MSG_ORDER=20000;//订单信息
	public static final int CHEXUN_MSG_SHOP_GOOD=20001;//商品信息
	public static final int CHEXUN_MSG_VERIFY=20003;//验证
	public static final int ZCF_MSG_IMAGE=20004;//图片
	public static final int ZCF_MSG_SCANCODE=20005;//扫描
	public static final int CHEXUN_MSG_SHOP_COMMISSION=20006;//佣金
	public static final int CHEXUN_MSG_SHOP_ORDERVERIFY=20007;//订单核销
	public static final int CHEXUN_MSG_SHOP_RANKING=20008;//员工排行情况
	public static final int CHEXUN_MSG_SHOP_ADDSTAFF=20009;//添加员工
	public static final int CHEXUN_MSG_SHOP_EXPENSE=20010;//花销
	public static final int CHEXUN_MSG_SHOP_DELETESTAFF=20011;//删除员工
	public static final int CHEXUN_MSG_ANINVITATION=20012;//活动邀请管理
	
    public static final int CHEXUN_MSG_RESULTS=20019;//业务成绩 
    public static final int CHEXUN_MSG_FINANCE=20020;//财务查询
    
    public static final int CHEXUN_MSG_ASSESS=20017;//考核
	
	public static final int ZCF_MSG_SHOP_BANK=20023;//银行卡绑定 
	public static final int ZCF_MSG_SHOP_BANKCARD=20024;//银行卡列表
	public static final int ZCF_MSG_SHOP_DELETE_BANKCARD=20025;//删除银行卡
	public static final int CHEXUN_MSG_LOGINFO=20026;//修改操作
    /**
     * A leading zero makes Java read these literals as octal: 00 is 0 and 01 is 1, and a value
     * such as 08 would not compile.
     */
    public static final int LIST_ITEM_ONE_TEXT = 00;//列表
    public static final int LIST_ITEM_TOW_TEXT = 01;//列表
    public static final int CHEXUN_MSG_FINANCEITEM = 20022;//财务提取
    public static final int ZCF_MSG_DOWNLOAD = 50001;//下载
    
    
    public static final String Fragment_goods = "Fragment_goods";
    public static final String Fragment_verify = "Fragment_verify";
    public static final String Fragment_commission = "Fragment_commission";
    public static final String Fragment_order = "Fragment_order";
    public static final String Fragment_performance = "Fragment_performance";
    public static final String Fragment_finance = "Fragment_finance";
    public static final String Fragment_assess = "Fragment_assess";
   
    public static final String MipcaActivityCapture = "MipcaActivityCapture";
    /**
     * This flag is separate from BuildConfig.DEBUG; MainApp logs this one.
     */
    public static final boolean DEBUG=false;
	/**
	 * TreeListViewAdapter posts its finance withdrawal requests to this base.
	 */
	public static final String REQUEST_SERVER_URL = "https://api.example/mntserver/mindex.php?";//外网接口
	public static final String REQUEST_SERVER_IMAGE = "https://api.example/mntserver/recvimg.php?";// 外网下载接口
	
	/**
	 * These codes go to KernelManager.getErrorMsg, which turns them into the message shown in the
	 * tree adapter's alert dialog.
	 */
	public static final int ERROR_NETWORK=100;
    public static final int ERROR_SERVER=101;
}
