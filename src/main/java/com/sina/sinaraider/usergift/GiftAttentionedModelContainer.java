/*
 * Reply wrapper for the attention list request, holding the parsed rows in a list that is never
 * null.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求关注礼包列表的返回值<br/>
 */
public class GiftAttentionedModelContainer extends BaseModel implements Updatable<GiftAttentionedModelContainer> {
    private static final long serialVersionUID = 1L;

    /**
     * 保存礼包信息
     */
    private List<GiftAttentionedModel> data = new ArrayList<GiftAttentionedModel>();

    @Override
    public void objectUpdate(GiftAttentionedModelContainer target) {
        if (target != null) {
            setData(target.getData());
        }
    }

    public List<GiftAttentionedModel> getData() {
        return data;
    }

    /**
     * Copies the elements into its own list, so later changes to the argument do not show here; a
     * null argument makes addAll throw NullPointerException.
     */
    public void setData(List<GiftAttentionedModel> data) {
        this.data.clear();
        this.data.addAll(data);
    }
}
