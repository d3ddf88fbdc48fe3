package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * Base of the app's models.
 */
public class BaseModel implements Serializable {
    /**
     * Each subclass declares its own serialVersionUID; changing one makes stored copies of it
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
}
