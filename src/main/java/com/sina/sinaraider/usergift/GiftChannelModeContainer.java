/*
 * Wraps a list of channel gift entries. objectUpdate copies another container's entries into this
 * container's own list through setData, so the list object never changes and only its contents are
 * swapped.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 礼包渠道对象列表的容器
 *
 */
public class GiftChannelModeContainer extends BaseModel implements Updatable<GiftChannelModeContainer> {

    /**
     * 序列化对象
     */
	private static final long serialVersionUID = 1L;

    private List<GiftChannelModel> data = new ArrayList<GiftChannelModel>();

    /**
     * 数据库外层容器 更新回调
     * 只进行内容列表的更新
     *
     * @param newInstance 新的对象
     */
    @Override
    public void objectUpdate(GiftChannelModeContainer newInstance) {
        if (null == newInstance)
            return;
        setData(newInstance.getData());
    }

	public List<GiftChannelModel> getData() {
		return data;
	}

	public void setData(List<GiftChannelModel> data) {
		// Clear then addAll replaces rather than appends; a null argument throws
		// NullPointerException after the old entries have already been cleared.
		this.data.clear();
		this.data.addAll(data);
	}
}
