/*
 * Delete modes; GiftCardManager sends the ordinal, 0 for SELECTED and 1 for ALL.
 */
package com.sina.sinaraider.usergift;

public enum DeleteType {
    /**
     * 按选择删除
     */
    SELECTED,
    /**
     * 整体删除
     */
    ALL
}
