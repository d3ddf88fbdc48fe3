/*
 * Bundles a result, a message and two gift lists, focus and privilege. The model owns both lists
 * and refills them in place. objectUpdate copies all four values from a newer instance, so
 * references taken earlier from the list getters stay attached to this model and show the new
 * contents.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包数据总模型 包含焦点礼包列表和特权礼包列表
 */
public class GiftDataAllModel extends BaseModel implements Updatable<GiftDataAllModel> {
    /**
     * 序列化对象
     */
    private static final long serialVersionUID = 1L;
    private String result;
    private String message;
    private List<GiftDataModel> focus_list = new ArrayList<GiftDataModel>();
    private List<GiftDataModel> privilege_list = new ArrayList<GiftDataModel>();

    /**
     * 数据库外层容器 更新回调
     * 复制结果、消息和两个列表
     *
     * @param newInstance 新的对象
     */
    @Override
    public void objectUpdate(GiftDataAllModel newInstance) {
        // A null argument is ignored, and the current result, message and lists are kept.
        if (null == newInstance)
            return;
        setResult(newInstance.getResult());
        setMessage(newInstance.getMessage());
        setFocus_list(newInstance.getFocus_list());
        setPrivilege_list(newInstance.getPrivilege_list());
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GiftDataModel> getFocus_list() {
        return focus_list;
    }

    public void setFocus_list(List<GiftDataModel> focus_list) {
        // Clear then addAll replaces rather than appends. The argument must not be null, because
        // addAll would throw NullPointerException after the list was already emptied.
        this.focus_list.clear();
        this.focus_list.addAll(focus_list);
    }

    public List<GiftDataModel> getPrivilege_list() {
        return privilege_list;
    }

    public void setPrivilege_list(List<GiftDataModel> privilege_list) {
        // Follows the same replace-in-place rule and null precondition as the focus list.
        this.privilege_list.clear();
        this.privilege_list.addAll(privilege_list);
    }

}
