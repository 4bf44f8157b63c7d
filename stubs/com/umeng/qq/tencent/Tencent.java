// Stand-in for the QQ SDK class bundled with Umeng (com.umeng.qq.tencent), which is not served: the app only declares a field of it.
package com.umeng.qq.tencent;

public class Tencent {
}
