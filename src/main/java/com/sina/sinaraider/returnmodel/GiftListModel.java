/*
 * Wraps a list of GiftListItemModel rows. The list object is created once and never replaced, so
 * setList and objectUpdate refill it in place.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

import java.util.ArrayList;
import java.util.List;

public class GiftListModel extends BaseModel implements ObjectUpdatable<GiftListModel> {

    private static final long serialVersionUID = 1L;

    private List<GiftListItemModel> list = new ArrayList<GiftListItemModel>();

    /**
     * Returns the live list, so callers can change this model's rows through it.
     */
    public List<GiftListItemModel> getList() {
        return list;
    }

    /**
     * Clears the list, then copies the elements in, so later changes to the argument list do not
     * show here. A null argument makes addAll throw a NullPointerException after the clear has
     * already emptied the list.
     */
    public void setList(List<GiftListItemModel> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public void objectUpdate(GiftListModel newObject) {
        if(newObject!=null){
            setList(newObject.getList());
        }
    }
}
