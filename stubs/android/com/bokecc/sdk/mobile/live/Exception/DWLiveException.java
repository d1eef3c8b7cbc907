// Stand-in for com.bokecc.sdk.mobile.live.Exception.DWLiveException of the video vendor's live SDK.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }
}
