/*
 * Holds a user's gift card list in one list that the container owns. objectUpdate and setList both
 * refill that same list in place, so a reference taken from getList stays valid and sees the new
 * contents after an update.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户的礼包列表模型
 *
 */
public class GiftCardModelContainer extends BaseModel implements Updatable<GiftCardModelContainer> {

    /**
     * 序列化对象
     */
	private static final long serialVersionUID = 1L;
	
	private List<GiftCardModel> list = new ArrayList<GiftCardModel>();

    /**
     * 数据库外层容器 更新回调
     * 只进行内容列表的更新
     *
     * @param newInstance 新的对象
     */
    @Override
    public void objectUpdate(GiftCardModelContainer newInstance) {
        if (null == newInstance)
            return;

        setList(newInstance.getList());
    }

	public List<GiftCardModel> getList() {
		return list;
	}

	public void setList(List<GiftCardModel> list) {
		// Clearing first makes this a replacement rather than an append; a null argument throws
		// NullPointerException at addAll after the old entries are already gone.
		this.list.clear();
		this.list.addAll(list);
	}
}
