/*
 * Process-wide singleton map from string keys to liveness entities, shared by the request beans
 * that read the entity stored under request_data.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessEntity;

import java.util.HashMap;

/**
 * 单例公用数据仓库，负责所有Entity数据的统一存储
 */
public class LivenessEntityStore {

    private HashMap<String, DXMLivenessEntity> entities = new HashMap<String, DXMLivenessEntity>();

    private static class EntityStoreHolder {
        private static LivenessEntityStore instance = new LivenessEntityStore();
    }

    private LivenessEntityStore() {
    }

    public static LivenessEntityStore getInstance() {
        return EntityStoreHolder.instance;
    }

    public DXMLivenessEntity getEntity(String key) {
        return entities != null ? entities.get(key) : null;
    }

    public void putEntity(String key, DXMLivenessEntity entity) {
        if (entities == null) {
            entities = new HashMap<>();
        }

        entities.put(key, entity);
    }

    public void clearEntities() {
        if (entities != null) {
            entities.clear();
            // Because the map is dropped after clearing, getEntity returns null until the next
            // putEntity recreates it.
            entities = null;
        }
    }
}
