/*
 * Builds the form parameters for each request the app sends to its server. Every static method
 * creates a new RequestParams, puts a "message" key taken from IConstants that selects the server
 * action, adds that action's own fields and returns the params for the caller to send. Twenty of
 * the twenty-nine methods read the shop id from the ShopInfo held by the KernelManager singleton,
 * so they depend on that object being present when they run. The other nine take any user id as an
 * argument instead. Several methods also attach the no-login token from the same singleton, and
 * the class itself holds no state.
 */
package com.drarotor.kernel;

import android.util.Log;

import com.drarotor.IConstants;
import com.loopj.android.http.RequestParams;

public class DataPackage {

    //登录
    public static RequestParams getLoginParam(String account, String password) {
        // The login request carries only the no-login token and the credentials, not the shop id,
        // so building it does not depend on any stored shop info.
        RequestParams requestParams = new RequestParams();
        requestParams.put("message",IConstants.CHEXUN_MSG_LOGIN);
        requestParams.put("token", KernelManager._GetObject().getNoLoginedToken());
        requestParams.put("account", account);
        requestParams.put("password", password);
        return requestParams;
    }
    //注册
    public static RequestParams getCodeParam(String mPhoneNum) {
        // Only the phone number and the token are sent; nothing is read from the stored shop info,
        // so this works before the shop is known.
        RequestParams requestParams = new RequestParams();
        requestParams.put("message",IConstants.CHEXUN_MSG_CHANG);
        requestParams.put("token", KernelManager._GetObject().getNoLoginedToken());
        requestParams.put("phone", mPhoneNum);
        return requestParams;
    }
    //重置密码
    public static RequestParams getPwdParam(String account, String password) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message",IConstants.CHEXUN_MSG_CHANGPWD);
        requestParams.put("token", KernelManager._GetObject().getNoLoginedToken());
        // The account argument is sent under the key "phone" and the password under "pwd", unlike
        // getLoginParam, which uses "account" and "password".
        requestParams.put("phone", account);
        requestParams.put("pwd", password);
        return requestParams;
    }

    //订单核销，获取订单编号
    public static RequestParams getScanCodeParam(String info){
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_ORDERVERIFY);
        requestParams.put("token",KernelManager._GetObject().getNoLoginedToken());
        // getShopInfo() is dereferenced directly here and in every other method that reads
        // cxshopId, so a null result from it throws a NullPointerException before any request is
        // built.
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        System.out.println(KernelManager._GetObject().getShopInfo().cxshopId);
        // The scanned text is passed through unchanged as "orderinfo"; no parsing or validation
        // happens here.
        requestParams.put("orderinfo",info);
        Log.i(" ======76=========", "" + requestParams);
        return requestParams;
    }
    //获取图片
    public static RequestParams getImage(String path){
        RequestParams requestParams = new RequestParams();
        // Unlike getScanCodeParam, no token is added, only the shop id and the image name.
        requestParams.put("message",IConstants.ZCF_MSG_IMAGE);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("imgname",path);
        return requestParams;
    }
    //获取商家信息
    public static RequestParams getShopInfoParam(int userid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message",IConstants.CHEXUN_MSG_SHOP);
        // The user id comes from the caller rather than from the stored shop info, so this builder
        // runs even while no shop info is held.
        requestParams.put("userid", userid);
        return requestParams;
    }
    //修改营业时间
    public static RequestParams getShoptimeParam(StringBuilder btime, StringBuilder etime) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message",IConstants.CHEXUN_MSG_TIME);
        requestParams.put("userid", KernelManager._GetObject().getShopInfo().cxshopId);
        // Both times are handed to put as StringBuilder objects rather than Strings, so the text
        // they hold is whatever the caller left in them.
        requestParams.put("btime",btime);
        requestParams.put("etime",etime);
        return requestParams;
    }
    //获取订单
    public static RequestParams getShopParam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_GOOD);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // type is fixed at 1 here, as it is in getCommissionParam and getyejiParam, so callers of
        // these three cannot choose another value.
        requestParams.put("type",1);
        return requestParams;
    }
    //佣金查询
    public static RequestParams getCommissionParam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_COMMISSION);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("type",1);
        return requestParams;
    }


    //绩效排行榜
    public static RequestParams getCommissionRankingParam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_RANKING);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        return requestParams;
    }

    //员工添加
    public static RequestParams getAddStaffParam(String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_ADDSTAFF);
        requestParams.put("userid", KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("info",name);
        Log.i(" =========172===========", "" + requestParams);
        return requestParams;
    }

    //员工删除
    public static RequestParams getDeleteStaffParam(String name, String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_DELETESTAFF);
        requestParams.put("userid", KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("name",name);
        requestParams.put("phone",phone);
        Log.i(" =========172===========", "" + requestParams);
        return requestParams;
    }

    //费用
    public static RequestParams getAboutExpenseParam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_EXPENSE);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        return requestParams;
    }

    //订单分类
    public static RequestParams getOrderParam(int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_ORDER);
        requestParams.put("token", KernelManager._GetObject().getNoLoginedToken());
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // Unlike getShopParam, type comes from the caller, so one builder serves every order
        // category; it also sends the token.
        requestParams.put("type", type);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }


    /**
     * Uses the same message constant as getInfoParam, but adds the token and sends the comment
     * argument as "typeid"; getInfoParam sends only the shop id.
     */
    public static RequestParams getAssessParam(String comment) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_ASSESS);
        requestParams.put("token", KernelManager._GetObject().getNoLoginedToken());
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("typeid",comment);
        Log.i("Fragment_assess",""+requestParams);
        return requestParams;
    }

    //订单核销从已付款跳转到核销页面，并将所有信息传递到核销详情页面。
    public static RequestParams getVerifyParam(int typeid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_VERIFY);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // The caller's int is sent under "typeid" with no token.
        requestParams.put("typeid", typeid);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }
    //评价查询
    public static RequestParams getInfoParam() {
        RequestParams requestParams = new RequestParams();
        // Shares its message constant with getAssessParam but sends neither token nor typeid.
        requestParams.put("message", IConstants.CHEXUN_MSG_ASSESS);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }

    //业绩
    public static RequestParams getyejiParam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_RESULTS);
        requestParams.put("token",KernelManager._GetObject().getNoLoginedToken());
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("type",1);

        return requestParams;
    }

    //用户反馈消息发送
    public static RequestParams getUserFeedParam(String Info) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_USER);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // typeid is fixed at 4 for every feedback request, and the feedback text goes under
        // "info".
        requestParams.put("typeid",4);
        requestParams.put("info",Info);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }

    //帮朋友下单，获取邀请码
    public static RequestParams getOrderVerifyParam(String Info,String cbuid) {
        RequestParams requestParams = new RequestParams();
        // This builder shares its message constant with getScanCodeParam, but it sends "orderid"
        // and "cbuid" instead of "orderinfo" and the token. The two requests differ only in these
        // fields.
        requestParams.put("message", IConstants.CHEXUN_MSG_SHOP_ORDERVERIFY);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("orderid",Info);
        requestParams.put("cbuid",cbuid);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }

    //用户修改电话
    public static RequestParams getChangePhoneParam(String phone,String tel) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_PHONE);
        // Both the new "phone" and "tel" values are sent together with the token and the shop id;
        // either may be any string the caller passes.
        requestParams.put("token",KernelManager._GetObject().getNoLoginedToken());
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        requestParams.put("phone",phone);
        requestParams.put("tel",tel);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }

   //订单财务详情查询
    public static RequestParams getFinanceParam(int typeid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_FINANCE);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // The argument named typeid is sent as "fid", while the "typeid" key itself is always 0.
        requestParams.put("fid",typeid);
        requestParams.put("typeid",0);
        Log.i(" ====================", "" + requestParams);
        return requestParams;
    }
    //财务查询
    public static RequestParams getFinanceItemParam(String date,String money,int closetypeid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_FINANCEITEM);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // Date and amount are sent as the caller's strings, with no format check or numeric
        // conversion here; closetypeid goes as an int.
        requestParams.put("fdate",date);
        requestParams.put("fmoney",money);
        requestParams.put("closetypeid",closetypeid);
        Log.i(" =========389finaladapter===========", "" + requestParams);
        return requestParams;
    }

    //邀请码
    public static RequestParams getinvitationParam() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_ANINVITATION);
        requestParams.put("userid",KernelManager._GetObject().getShopInfo().cxshopId);
        // orderid is fixed at 100001 for every invitation request, so only the shop id varies
        // between calls.
        requestParams.put("orderid",100001);
        return requestParams;
    }

    //商家信息
    public static RequestParams getshops(int userid, double latitude, double longitude) {
        RequestParams requestParams = new RequestParams();
        // User id, latitude and longitude all come from the caller, and nothing is read from the
        // singleton, so the shop list can be requested without stored shop info.
        requestParams.put("message",IConstants.ZCF_MSG_SHOP_LIST);
        // The coordinates are boxed to Double before being added, so they are stored as objects,
        // not as the int values other builders put.
        requestParams.put("latitude",Double.valueOf(latitude));
        requestParams.put("longitude",Double.valueOf(longitude));
        requestParams.put("userid",userid);
        Log.i("result***8888***363" , "" + requestParams);
        return requestParams;
    }


    //店铺绑定查询
    public static RequestParams getshopbank(int userid) {
        RequestParams requestParams = new RequestParams();
        // Only the caller's user id is sent to ask for the bound bank card.
        requestParams.put("message",IConstants.ZCF_MSG_SHOP_BANK);
        requestParams.put("userid",userid);
        return requestParams;
    }
    //店铺绑定
        public static RequestParams getshopbankcard(int userid, String bank, String name, String bankadd) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.ZCF_MSG_SHOP_BANKCARD);
        requestParams.put("userid",userid);
        // The bankadd argument goes out under "bankaddr"; keys are independent, so the order of
        // these puts does not affect the request.
        requestParams.put("name", name);
        requestParams.put("bank", bank);
        requestParams.put("bankaddr",bankadd);
            // Only the user id is logged here, not the card details in the params.
            Log.i("result+++++430" , "" + userid);
        return requestParams;
    }
    //店铺解绑
    public static RequestParams getDeletebankcard(int userid) {
        RequestParams requestParams = new RequestParams();
        // Unbinding sends nothing but the user id, so no particular card is named in the request.
        requestParams.put("message",IConstants.ZCF_MSG_SHOP_DELETE_BANKCARD);
        requestParams.put("userid",userid);
            Log.i("result" , "" + requestParams);
        return requestParams;
    }
    //新的商家登录
    public static RequestParams getLoginfo(String account, String password) {
        // Unlike getLoginParam, this login sends no token and uses the keys "uphone" and "pwd" for
        // the same two inputs.
        RequestParams requestParams = new RequestParams();
        requestParams.put("message", IConstants.CHEXUN_MSG_LOGINFO);
        requestParams.put("uphone", account);
        requestParams.put("pwd", password);
        return requestParams;
    }

}
