package com.sina.sinaraider.sharesdk;

/**
 * Told, on the main thread, whether an SMS code was sent.
 */
public interface CodeNumberListener {
    /**
     * codeNumber holds the seed to send back with the code.
     */
    void onCodeNumberReceived(String phone, CodeNumber codeNumber);

    void onCodeNumberFailure(String phone, String message);
}
