package com.sina.sinaraider.returnmodel;

/**
 * The model of an answer that carries no data.
 */
public class EmptyReturnModel extends BaseModel {
    /**
     * Has no fields, so any answer maps to it and nothing is kept.
     */
    private static final long serialVersionUID = 1L;
}
