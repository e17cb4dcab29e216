// Stand-in for the Baidu wallet SDK's request cache: payment requests kept by id across screens.
package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

public class BeanRequestCache {

    private static final BeanRequestCache INSTANCE = new BeanRequestCache();

    private final Map<String, Object> requests = new HashMap<String, Object>();

    public static BeanRequestCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addBeanRequestToCache(String requestId, Object request) {
        requests.put(requestId, request);
    }

    public synchronized Object getBeanRequestFromCache(String requestId) {
        return requests.get(requestId);
    }

    public synchronized void clearPaySdkRequestCache() {
        requests.clear();
    }
}
