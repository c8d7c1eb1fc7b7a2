// Stand-in for the host app's answer to the page: the host hands one to JSBridge.execute.
package com.supconit.develop;

public interface Response {
    void success(String message);

    void error(String message);
}
