/*
 * Callback for results: one object, a raw List, or a failure message, each with an int tag.
 */
package com.zalrelio.xiaozhi.callback;

import java.util.List;

public interface MyCallBack {

    public void onSuccess(int doingWhat, Object obj);

    public void onSuccessList(int doingWhat, List list);

    public void onFail(int doingWhat, String msg);
}
