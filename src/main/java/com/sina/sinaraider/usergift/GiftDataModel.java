package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.BaseModel;

/**
 * One gift of the focus or privilege list.
 */
public class GiftDataModel extends BaseModel {
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
}
