// Stand-in for the Sina Weibo SDK (not available here): only declared as a field type by the app.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
