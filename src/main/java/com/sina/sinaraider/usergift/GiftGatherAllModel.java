/*
 * Holds the user's collected gift list plus a result and a message, and filters entries the same
 * way as the channel list model. setGlist drops null entries and those with a negative remaining
 * count, marks zero-remaining entries as simple type, and returns the last kept gift ID. isLegal
 * and emptyList report whether the stored list has entries.
 */
package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户的领取礼包值
 *
 */
public class GiftGatherAllModel extends BaseModel {

    /**
     * 序列化对象
     */
	private static final long serialVersionUID = 1L;
	private String result;
	private String message;
    private List<GiftGatherModel> glist = new ArrayList<GiftGatherModel>();

    /**
     * 判断对象是否有效(后续对象的操作有意义)
     * @return 是否有效
     */
    public boolean isLegal() {
        // Returns true only when the list exists and holds at least one element.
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
        // False for a null list, so a false result does not by itself mean the list has entries.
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
	
	public List<GiftGatherModel> getGlist() {
        return glist;
    }

    /**
     * Example with remaining counts 0 and 5 plus a null entry: both real entries are kept, the
     * first gets its simpleType flag set on the caller's object, and the second's gift ID is
     * returned. If nothing is kept, the result is null. Null input returns null and leaves the
     * previous list untouched.
     */
    public synchronized String setGlist(List<GiftGatherModel> list) {
        if (null == list)
            return null;
        // 跳过空对象和剩余卡数为负的对象 返回最后加入的礼包ID
        String recordGiftId = null;
        glist.clear();
        for (GiftGatherModel model : list) {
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
