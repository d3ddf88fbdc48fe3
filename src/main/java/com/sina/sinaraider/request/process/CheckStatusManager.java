/*
 * Fetches feature switches from the server and keeps them in the "checkStatus" preferences,
 * exposing each flag through a setter and a getter. requestStatus sends an uncached GET whose
 * response CheckStatusCallback passes back to saveStatus, which writes the download, rate, review,
 * recommend and gift flags. For download, rate and review, the default used when nothing is stored
 * depends on isSwitchChannel: false for a listed channel, true otherwise. Recommend and gift
 * default to false. The single instance comes from getInstance, and the channel check is cached on
 * it.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;
import android.text.TextUtils;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.newshtml.PreferenceUtils;
import com.sina.sinaraider.requestmodel.CheckStatusRequestModel;
import com.sina.sinaraider.returnmodel.CheckStatusModel;
import com.sina.sinaraider.usercredit.ConfigurationManager;

public class CheckStatusManager {
    private static CheckStatusManager instance;

    private CheckStatusManager() {}

    /**
     * Lazily creates the instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized CheckStatusManager getInstance() {
        if (instance == null) {
            instance = new CheckStatusManager();
        }
        return instance;
    }

    /**
     * Returns immediately; the outcome arrives later through the listener after the flags are
     * saved.
     */
    public void refreshStatus(Context context, CheckStatusListener callback) {
        requestStatus(context, callback);
    }

    /**
     * The flag order is download, review, rate, recommend, gift, which differs from saveStatus's
     * parameter order. For example, download on, review off, rate on, recommend off and gift on
     * give "10101".
     */
    public String getStatusCode(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(isDownloadEnabled(context) ? "1" : "0");
        sb.append(isReviewEnabled(context) ? "1" : "0");
        sb.append(isRateEnabled(context) ? "1" : "0");
        sb.append(isRecommendEnabled(context) ? "1" : "0");
        sb.append(isGiftEnabled(context)? "1" : "0");
        return sb.toString();
    }

    private void requestStatus(final Context context, final CheckStatusListener callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(false).setEncrypt(false).setPaging(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(CheckStatusModel.class);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.CHECK_STATUS_PATH;

        CheckStatusRequestModel requestModel = new CheckStatusRequestModel(api_prefix, api_path);
        RequestSender.sendRequest(true, requestModel, builder,
                new CheckStatusCallback(this, context, callback),
                null);
    }

    /**
     * The parameter order is download, rateme, review, recommend, gift; callers must match it,
     * since all five are plain booleans.
     */
    protected void saveStatus(Context context, boolean download, boolean rateme,
                           boolean review, boolean recommend, boolean gift) {
        setDownloadStatus(context, download);
        setRateStatus(context, rateme);
        setReviewStatus(context, review);
        setRecommendStatus(context, recommend);
        setGiftStatus(context, gift);
    }

    public void setDownloadStatus(Context context, boolean status) {
        PreferenceUtils.putBoolean(context, "checkStatus", "status_download", status);
    }

    /**
     * A stored value always wins. Only when the key is absent does the channel matter: a listed
     * channel yields false, any other yields true.
     */
    public boolean isDownloadEnabled(Context context) {
        return isSwitchChannel(context) ?
                PreferenceUtils.getBoolean(context, "checkStatus", "status_download", false) :
                PreferenceUtils.getBoolean(context, "checkStatus", "status_download", true);
    }

    public void setRateStatus(Context context, boolean status) {
        PreferenceUtils.putBoolean(context, "checkStatus", "status_rate", status);
    }

    public boolean isRateEnabled(Context context) {
        return isSwitchChannel(context) ?
                PreferenceUtils.getBoolean(context, "checkStatus", "status_rate", false) :
                PreferenceUtils.getBoolean(context, "checkStatus", "status_rate", true);
    }

    public void setReviewStatus(Context context, boolean status) {
        PreferenceUtils.putBoolean(context, "checkStatus", "status_review", status);
    }

    public boolean isReviewEnabled(Context context) {
        return isSwitchChannel(context) ?
                PreferenceUtils.getBoolean(context, "checkStatus", "status_review", false) :
                PreferenceUtils.getBoolean(context, "checkStatus", "status_review", true);
    }

    public void setRecommendStatus(Context context, boolean status) {
        PreferenceUtils.putBoolean(context, "checkStatus", "status_recommend", status);
    }

    /**
     * Recommend ignores the channel check and defaults to false whenever nothing has been stored.
     */
    public boolean isRecommendEnabled(Context context) {
        return PreferenceUtils.getBoolean(context, "checkStatus", "status_recommend", false);
    }

    public void setGiftStatus(Context context, boolean status) {
        PreferenceUtils.putBoolean(context, "checkStatus", "status_gift", status);
    }

    public boolean isGiftEnabled(Context context) {
        return PreferenceUtils.getBoolean(context, "checkStatus", "status_gift", false);
    }

    /**
     * These fields cache isSwitchChannel on the singleton. They are never reset, so later changes
     * to the switch ids or channel id are not seen by this instance.
     */
    boolean switchChecked = false;
    boolean switchResult = false;

    // Whether the current channel is listed in the switch channel ids; computed once and cached
    private boolean isSwitchChannel(Context context) {
        if (switchChecked) {
            return switchResult;
        }
        boolean ret = false;
        try {
            String switchIds = ConfigurationManager.getInstance().getSwitchChannelid();
            String channelId = ConfigurationManager.getInstance().getChannelId();

            if (!TextUtils.isEmpty(switchIds)) {
                // The ids are split on commas and compared case-insensitively without trimming.
                // With "a,B" and channel "b", the check returns true.
                String[] switchIdsArr = switchIds.split(",");
                if (switchIdsArr != null) {
                    for (String id: switchIdsArr) {
                        if (id.equalsIgnoreCase(channelId)) {
                            ret = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception during the lookup marks the channel as a switch channel, so download,
            // rate and review then default to false.
            ret = true;
        }

        // The result is cached only after a completed check, including the exception path.
        switchChecked = true;
        switchResult = ret;
        return ret;
    }
}
