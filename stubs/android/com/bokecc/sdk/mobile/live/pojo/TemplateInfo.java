// Stand-in for com.bokecc.sdk.mobile.live.pojo.TemplateInfo of the video vendor's live SDK (the app uses the type only).
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
