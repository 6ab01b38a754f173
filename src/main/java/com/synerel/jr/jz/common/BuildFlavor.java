package com.synerel.jr.jz.common;

public class BuildFlavor {

    // innerBuildFlag 0: not inner build; 1: inner build; -1: not init
    static int innerBuildFlag = -1;

    /**
     * debug setting
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * is inner build or not?
     */
    public static boolean isInnerBuild() {
        // Cached in innerBuildFlag after the first call; the two literals differ, so the flag is
        // always 0 and the method returns false.
        if (innerBuildFlag == -1) {
            if ("android_360".equals("qa_inner")) {
                innerBuildFlag = 1;
            } else {
                innerBuildFlag = 0;
            }
        }

        boolean isInnerBuild = innerBuildFlag == 1 ? true : false;
        System.out.println("is inner build = " + isInnerBuild);
        return isInnerBuild;
    }
}
