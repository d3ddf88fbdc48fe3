package com.sina.engine.base.enums;

/**
 * How the answer's data is parsed: into one model of the return class (object, generic), or into
 * a list of them (list).
 */
public enum ReturnDataClassTypeEnum {
    /**
     * The builder starts at object; the parsed result is built from returnModelClass.
     */
    object, generic, list
}
