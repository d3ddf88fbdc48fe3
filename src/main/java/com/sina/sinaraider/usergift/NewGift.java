package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.BaseModel;

/**
 * 最新开放领取的礼包: the newest gift of a followed game that can be fetched.
 */
public class NewGift extends BaseModel {
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
}
