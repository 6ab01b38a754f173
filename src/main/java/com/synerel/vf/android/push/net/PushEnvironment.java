/*
 * Always returns false, so the push code uses production hosts.
 */
package com.synerel.vf.android.push.net;

//简单的实现服务器设置，默认是生产配置
public class PushEnvironment {

    public static boolean isTestServer() {
        return false;
    }
}
