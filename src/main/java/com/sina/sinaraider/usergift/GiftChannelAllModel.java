/*
 * Holds the channel gift list together with a result and a message. setGlist filters incoming
 * entries: it drops null ones and those with a negative remaining card count, marks entries with
 * zero remaining as simple type, and returns the last kept gift ID. isLegal and emptyList then
 * report whether the stored list has entries or is empty.
 */
package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户的礼包渠道值的总表模型
 *
 */
public class GiftChannelAllModel extends BaseModel {

    /**
     * 序列化对象
     */
	private static final long serialVersionUID = 1L;
	private String result;
	private String message;
    private List<GiftChannelModel> glist = new ArrayList<GiftChannelModel>();

    /**
     * 判断对象是否有效(后续对象的操作有意义)
     * @return 是否有效
     */
    public boolean isLegal() {
        // True only for a list that exists and has at least one element, so it is the opposite of
        // emptyList whenever the list is non-null.
        if (null == glist) {
            return false;
        }
        else if (glist.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断礼包列表是否为空(列表存在但没有元素)
     * @return 列表是否为空
     */
    public boolean emptyList() {
        // A null list gives false here as well as in isLegal, so both methods must be checked to
        // tell a missing list from an empty one.
        if (null == glist) {
            return false;
        }
        else if (0 == glist.size()) {
            return true;
        }

        return false;
    }

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public List<GiftChannelModel> getGlist() {
        return glist;
    }

    /**
     * Example with remaining counts 3, -1 and 0: the first and third entries are kept, the third
     * gets simpleType set on the caller's own object, and its gift ID is returned. If nothing is
     * kept, the result is null. A null list returns null before the clear, leaving the previous
     * contents in place.
     */
    public synchronized String setGlist(List<GiftChannelModel> list) {
        if (null == list)
            return null;
        // 跳过空对象和剩余卡数为负的对象 返回最后加入的礼包ID
        String recordGiftId = null;
        glist.clear();
        for (GiftChannelModel model : list) {
            if (null == model)
                continue;
            int num = model.getRemainCardNum();
            if (num < 0)
                continue;
            if (0 == num)
                model.setSimpleType();
            glist.add(model);
            recordGiftId = model.getGiftId();
        }

        return recordGiftId;
    }

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
