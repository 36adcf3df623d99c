package org.uma.net;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

public class HttpStackNetwork extends BasicNetwork {
    public HttpStackNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
