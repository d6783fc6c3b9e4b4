/*
 * Holds one notification for JSON conversion and has setters only; a paid order becomes id "1002",
 * type 1 and its param map.
 */
package com.peldario.sdk.core.sdk.bean;

import java.util.Map;

/**
 * A notification to Unity: {"id": "...", "type": N, "param": {...}}.
 */
public class BXNotifyDataBean {
    private String id;
    private int type;
    private Map<String, String> param;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
