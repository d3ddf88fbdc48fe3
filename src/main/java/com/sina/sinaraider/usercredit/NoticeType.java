package com.sina.sinaraider.usercredit;

/**
 * The kinds of pages whose reading the Q&A side keeps: a game, an answer.
 */
public enum NoticeType {
    /**
     * The constant's name starts QaManager's read keys, for example "ANSWER:42".
     */
    GAME, ANSWER
}
