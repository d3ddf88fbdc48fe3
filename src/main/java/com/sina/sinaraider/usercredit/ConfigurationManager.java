/*
 * Holds the app's configuration in one shared instance, combining an AppConfigModel delivered by
 * the server with values read by reflection from the host app's BuildConfig class. On start the
 * stored config is read from the local database and merged into appConfig. requestAppConfig
 * fetches a fresh copy, and its callback merges a successful reply into the same appConfig and
 * writes it back in the background. The getters read appConfig and fall back to built-in defaults
 * when it is null, a value is missing or a number cannot be parsed; money amounts are cut to two
 * decimals. BuildConfig-backed values are looked up on first use and kept in string fields.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.OnStartListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.ConfigRequestModel;
import com.sina.sinaraider.returnmodel.AppConfigModel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 配置信息维护模块
 */
public final class ConfigurationManager implements OnStartListener, Serializable {
    /**
     * Field initializers and static blocks run in textual order, so the instance already exists
     * when the static block below registers it.
     */
    protected static ConfigurationManager instance = new ConfigurationManager();

    //从BUILDCONFIG里读取到的值
    String cidvalue = null;
    /**
     * Each of these raw text fields is null until first use; a failed BuildConfig lookup leaves it
     * null, so the next call tries again.
     */
    String td_appid = null;
    String umeng_debug = null;
    String is_debug = null;
    String swichChannels = null;
    String game_id = null;
    String is_mi_channel = null;
    String is_baidu_channel = null;
    String partner_id = null;
    String is_single_game = null;
    String mi_app_id = null;
    String mi_app_key = null;
    String pay_enable = null;
    String gift_enable = null;

    // 从服务器获取的APP配置信息模型
    protected AppConfigModel appConfig = new AppConfigModel();

    static {
        // Registers the instance with the running environment as an OnStartListener, so onStart
        // can be called from there.
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static ConfigurationManager getInstance() {
        return instance;
    }

    protected String getDbName() {
        return DBConstant.APP_CONFIG_DB_NAME.getPath();
    }

    @Override
    public void onStart() {
        // Startup only restores the stored config from the database; it sends no network request.
        onLoadDB();
    }

    /**
     * 从db恢复数据
     */
    public void onLoadDB() {
        AppConfigModel appconfigModel = new AppConfigModel();
        // A new adapter is opened for each load and closed in the finally block, so an exception
        // from open or queryAll still closes it, then propagates and skips onLoad.
        GiftDetailDb dbAdapter = new GiftDetailDb(getDbName());
        try {
            dbAdapter.open();
            List<AppConfigModel> infos = dbAdapter.queryAll(AppConfigModel.class);
            // Only the first stored record is used; with none, the blank model is merged instead.
            if (infos != null && infos.size() > 0) {
                appconfigModel.objectUpdate(infos.get(0));
            }
        } finally {
            if (dbAdapter != null) {
                dbAdapter.close();
            }
        }
        onLoad(appconfigModel);
    }

    /**
     * 用加载的数据更新配置
     *
     * @param model
     */
    protected void onLoad(AppConfigModel model) {
        appConfig.objectUpdate(model);
    }

    /**
     * 请求APP基础信息
     */
    public void requestAppConfig() {
        String appKey = ApiConstants.appKey;

        String method = ApiConstants.appConfigMethod;
        // Caching is turned off for both reading and saving, so every call goes to the server, and
        // the reply is parsed as a single AppConfigModel object.
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheable(false)
                .setSaveCache(false)
                .setShowLoading(false).setUrl(ApiConstants.requestUrl)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AppConfigModel.class);
        // The reply is handled by ConfigResultCallback below, which updates appConfig only on
        // success.
        RequestSender.send(true, new ConfigRequestModel(appKey, method), builder, new ConfigResultCallback(), null);
    }

    /**
     * 把配置信息写入数据库
     *
     * @param model 配置信息
     */
    protected void requestToWriteData(AppConfigModel model) {
        // A null model is ignored; otherwise the write runs in the background rather than on the
        // caller's thread.
        if (model != null) {
            RunningEnvironment.getInstance().runInBackground(new ConfigWriteTask(this, model));
        }
    }

    // get方法

    //提现功能是否开放，0闭塞，1开放
    public boolean withdrawCash() {
        boolean canwithdrawcash = true;
        if (appConfig != null) {
            // Only a value of exactly 1 enables withdrawal; 0 or any other number disables it, and
            // a null appConfig also gives false.
            canwithdrawcash = appConfig.getWithdrawcash() == 1 ? true : false;
        } else {
            canwithdrawcash = false;
        }
        return canwithdrawcash;
    }

    //提现功能为关闭时候的提示文字，默认“现在不能提现，请稍后尝试”
    public String getAppConfigCashNote() {
        // The default text is used when appConfig or its note is null.
        if (appConfig != null && appConfig.getCashnote() != null) {
            return appConfig.getCashnote();
        } else {
            return "现在不能提现，请稍后尝试";
        }
    }

    //礼物打赏功能中允许最大的单笔额度，默认100元
    public Money getAppConfigMaxdonate() {
        BigDecimal result = new BigDecimal("100");
        if (appConfig != null) {
            // Any exception from the BigDecimal constructor, such as an unparsable or null value,
            // falls back to the default of 100.
            try {
                result = new BigDecimal(appConfig.getMaxdonate());
            } catch (Exception e) {
                result = new BigDecimal("100");
            }
        }
        // ROUND_DOWN truncates toward zero, so a configured 12.349 becomes 12.34 and the default
        // 100 becomes "100.00".
        BigDecimal resultBD = result.setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //礼物打赏功能中超限的最大额度，默认100元
    public Money getAppConfigDonateOverRange() {
        BigDecimal result = new BigDecimal("100");
        if (appConfig != null) {
            try {
                // Same pattern as the max donate: a failed conversion gives 100, and the result is
                // truncated to two decimals.
                result = new BigDecimal(appConfig.getDonateOverRange());
            } catch (Exception e) {
                result = new BigDecimal("100");
            }
        }
        BigDecimal resultBD = result.setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //一键转赠情况时，随机打赏的最小金额默认是0.1
    public Money getRandomMinDonate() {
        // The default 0.1 is returned as "0.10" after scaling.
        BigDecimal result = new BigDecimal("0.1");
        if (appConfig != null) {
            try {
                result = new BigDecimal(appConfig.getRanMinDonate());
            } catch (Exception e) {
                result = new BigDecimal("0.1");
            }
        }
        BigDecimal resultBD = result.setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //一键转赠情况时，随机打赏的最大金额默认是1
    public Money getRandomMaxDonate() {
        BigDecimal result = new BigDecimal("1");
        if (appConfig != null) {
            try {
                result = new BigDecimal(appConfig.getRanMaxDonate());
            } catch (Exception e) {
                result = new BigDecimal("1");
            }
        }
        BigDecimal resultBD = result.setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //一键转增情况下，随机生成一个打赏金额
    public Money getRandomDonate() {
        Money minMoney = getRandomMinDonate();
        Money maxMoney = getRandomMaxDonate();
        // Min and max are reordered, so a config whose min is larger than its max still gives a
        // valid range.
        double min = Math.min(minMoney.getDouble(), maxMoney.getDouble());
        double max = Math.max(minMoney.getDouble(), maxMoney.getDouble());
        // 最小值与最大值相同时直接取该值
        double randomDouble = min < max ? ThreadLocalRandom.current().nextDouble(min, max) : min;
        // String.valueOf gives the short decimal form of the double, so the BigDecimal is not
        // built from its full binary expansion; for example 0.5678 truncates to "0.56", staying at
        // or above min.
        BigDecimal resultBD = new BigDecimal(String.valueOf(randomDouble)).setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //提现最小限额，处理窗口可以调整
    public Money getMinWithdraw() {
        BigDecimal result = new BigDecimal("1");
        if (appConfig != null) {
            try {
                // A failed conversion falls back to 1, returned as "1.00".
                result = new BigDecimal(appConfig.getMinwithdraw());
            } catch (Exception e) {
                result = new BigDecimal("1");
            }
        }
        BigDecimal resultBD = result.setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //提现最大限额，处理窗口可以调整
    public Money getMaxWithdraw() {
        BigDecimal result = new BigDecimal("100");
        if (appConfig != null) {
            try {
                // A failed conversion falls back to 100, returned as "100.00".
                result = new BigDecimal(appConfig.getMaxwithdraw());
            } catch (Exception e) {
                result = new BigDecimal("100");
            }
        }
        BigDecimal resultBD = result.setScale(2, BigDecimal.ROUND_DOWN);
        Money money = new Money();
        money.setValue(resultBD.toString());
        return money;
    }

    //客服QQ号，处理窗口可以调整
    public String getServiceQQ() {
        // The server value wins whenever it is not null; otherwise the built-in number is
        // returned.
        if (appConfig != null && appConfig.getServiceQQ() != null) {
            return appConfig.getServiceQQ();
        } else {
            return "100000001";
        }
    }


    //客服QQ群，处理窗口可以调整
    public String getServiceQQgroup() {
        if (appConfig != null && appConfig.getServiceQQgroup() != null) {
            return appConfig.getServiceQQgroup();
        } else {
            return "100000002";
        }
    }


    //土豪榜地址,可以下发线上变更
    public String getTuhaoUrl() {
        // The default URL is appended to webBaseUrl; a non-null server value replaces it whole.
        String result = ApiConstants.webBaseUrl + "areward/areward_list/1";
        return appConfig != null && appConfig.getTuhaoUrl() != null ? appConfig.getTuhaoUrl() : result;
    }

    //qCode介绍地址,可以下发线上变更
    public String getqCodeIntroUrl() {
        String result = ApiConstants.webBaseUrl + "areward/qrcode";
        return appConfig != null && appConfig.getqCodeIntroUrl() != null ? appConfig.getqCodeIntroUrl() : result;
    }

    //打赏介绍地址,可以下发线上变更
    public String getRewardIntroduction() {
        String result = ApiConstants.webBaseUrl + "areward/introduce";
        return appConfig != null && appConfig.getRewardIntroduction() != null ? appConfig.getRewardIntroduction() : result;
    }

    //打赏排行榜banner图url,可以下发线上变更
    public String getDonateRankImgUrl() {
        // The fixed image address is used only when the server sends no value.
        String result = "http://images.example/games/glapp/PaiXingBang@3x.png";
        return appConfig != null && appConfig.getDonateRankImgUrl() != null ? appConfig.getDonateRankImgUrl() : result;
    }

    //获取渠道号的方法
    public String getChannelId() {
        // Looked up once; if the lookup fails the method returns null and retries on the next
        // call.
        if (cidvalue == null) {
            cidvalue = getValueFromSupperBuildConfig("cid");
        }
        return cidvalue;
    }

    /**
     * 获取TDAPPID
     */
    public String getTDAppId() {
        if (td_appid == null) {
            td_appid = getValueFromSupperBuildConfig("td_appid");
        }
        return td_appid;
    }

    /**
     * 得到umeng debug
     */
    public boolean getUmDebug() {
        if (umeng_debug == null) {
            umeng_debug = getValueFromSupperBuildConfig("umeng_debug");
        }
        // Only the text "true", in any letter case, counts as true; a missing BuildConfig field
        // gives false.
        if (umeng_debug == null || !umeng_debug.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }

    public boolean isDebug() {
        if (is_debug == null) {
            // When the field is still null it is filled with "false" rather than read from
            // BuildConfig, so the result is true only if the field already holds "true".
            is_debug = "false";
        }
        if (is_debug == null || !is_debug.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }


    /**
     * 获取需要切换接口的渠道号
     */
    public String getSwitchChannelid() {
        if (swichChannels == null) {
            // The default is a comma-separated list of channel ids, returned as one string without
            // splitting.
            swichChannels = "10110,21010,31010";
        }
        return swichChannels;
    }


    /**
     * 获取独家游戏ID
     */
    public String getSingleGameId() {
        if (game_id == null) {
            game_id = getValueFromSupperBuildConfig("game_id");
        }
        return game_id;
    }

    /**
     * 是否米聊渠道
     */
    public boolean isMiChannel() {
        if (is_mi_channel == null) {
            // Same fill-with-"false" rule as isDebug.
            is_mi_channel = "false";
        }
        if (is_mi_channel == null || !is_mi_channel.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }

    /**
     * 是否百度渠道
     */
    public boolean isBaiduChannel() {
        if (is_baidu_channel == null) {
            // Same fill-with-"false" rule as isDebug.
            is_baidu_channel = "false";
        }
        if (is_baidu_channel == null || !is_baidu_channel.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }

    /**
     * 获取合作商id
     */
    public String getPartnerId() {
        if (partner_id == null) {
            partner_id = getValueFromSupperBuildConfig("partner_id");
        }
        return partner_id;
    }

    /**
     * 是否独家
     */
    public boolean isSingleGame() {
        if (is_single_game == null) {
            // Unlike the channel flags, this value comes from BuildConfig; a failed lookup leaves
            // it null and the method returns false.
            is_single_game = getValueFromSupperBuildConfig("is_single_game");
        }
        if (is_single_game == null || !is_single_game.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }


    /**
     * 获取米聊appid
     */
    public String getMiAppId() {
        if (mi_app_id == null) {
            mi_app_id = getValueFromSupperBuildConfig("mi_app_id");
        }
        return mi_app_id;
    }

    /**
     * 获取米聊app_key
     */
    public String getMiAppKey() {
        if (mi_app_key == null) {
            mi_app_key = getValueFromSupperBuildConfig("mi_app_key");
        }
        return mi_app_key;
    }


    public boolean isPayEnable() {
        if (pay_enable == null) {
            // Here the default filled in is "true", so the method returns true unless the field
            // already holds some other text.
            pay_enable = "true";
        }
        if (pay_enable == null || !pay_enable.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }

    /**
     * 获取buildconfig中的值
     */
    protected String getValueFromSupperBuildConfig(String key) {
        //1.获得BuildConfig类对象所在的类元素
        Class clazz;
        String value = null;

        LogUtils.d("CM", "getValueFromSupperBuildConfig:key=" + key);

        try {
            // The class name is the running package name plus ".BuildConfig"; Class.forName throws
            // rather than returning null when the class is absent.
            clazz = Class.forName(RunningEnvironment.getInstance().getPackageName() + ".BuildConfig");

            if (clazz == null) {
                LogUtils.d("CM", "clazz == null");
            }
            //2.通过类元素得到 类对象
            Object obj = clazz.newInstance();
            if (obj == null) {
                LogUtils.d("CM", "obj == null");
            }

            //3.通过类对象,得到属性对象
            Field field = clazz.getField(key);
            if (field == null) {
                LogUtils.d("CM", "field == null");
            }
            // toString turns booleans and numbers into text; a null field value throws a
            // NullPointerException, which the catch below handles.
            value = field.get(obj).toString();
            if (value == null) {
                LogUtils.d("CM", "value == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                LogUtils.d("CM", "Exception:" + e.getMessage());
            }
            // Any failure along the way yields null, which callers treat as not yet found.
            value = null;
        }
        return value;
    }


    public boolean isGiftEnable() {
        if (gift_enable == null) {
            // Same fill-with-"false" rule as isDebug.
            gift_enable = "false";
        }
        if (gift_enable == null || !gift_enable.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }

    /**
     * A non-static inner class, so it can reach appConfig and requestToWriteData of the enclosing
     * instance.
     */
    class ConfigResultCallback implements RequestResultListener {

        public ConfigResultCallback() {
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            boolean result = false;
            AppConfigModel model = null;
            if (taskModel.getReturnModel() != null) {
                model = (AppConfigModel) taskModel.getReturnModel();
                // Success needs a returned model and a result string equal to "200"; anything else
                // leaves appConfig unchanged.
                if (model != null && String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    result = true;
                }
            }
            if (result) {
                // The reply is merged into the live appConfig, and that merged object is the one
                // written to the database, not the raw reply.
                appConfig.objectUpdate(model);
                requestToWriteData(appConfig);
            }
        }
    }

}
