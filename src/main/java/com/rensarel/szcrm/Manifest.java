package com.rensarel.szcrm;

/**
* Automatically generated file. DO NOT MODIFY
*/
public final class Manifest {
/**
 * Permission name ending in the app package; this file is regenerated on build.
 */
public static final class permission {
    public static final String szcrm="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.rensarel.szcrm";
}
}
