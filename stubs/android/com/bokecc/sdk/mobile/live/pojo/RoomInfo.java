// Stand-in for com.bokecc.sdk.mobile.live.pojo.RoomInfo of the video vendor's live SDK (the app uses the type only).
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
}
