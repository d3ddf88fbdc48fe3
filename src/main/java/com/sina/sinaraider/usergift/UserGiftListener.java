package com.sina.sinaraider.usergift;

/**
 * Interface for User Gift Mark.
 * 
 *
 */
public interface UserGiftListener 
        extends GiftFetchResultListener, GiftFindResultListener {
}
