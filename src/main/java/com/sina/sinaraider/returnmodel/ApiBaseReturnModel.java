/*
 * Carries only the server's numeric result code, with a setter so the code can also be filled in
 * locally.
 */
package com.sina.sinaraider.returnmodel;

/**
 * An answer's result code (200 is success).
 */
public class ApiBaseReturnModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
