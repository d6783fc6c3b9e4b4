/*
 * Filled by parsing Unity's JSON in BXSDKHandler.pay; it has getters only.
 */
package com.peldario.sdk.core.sdk.bean;

import java.util.Map;

/**
 * A pay request from Unity: {"payName": "...", "itemData": {"custom": {"price": "600", "pname": "..."}}},
 * the price in fen.
 */
public class BXSdkPayData {
    private String payName;
    private ItemData itemData;

    public String getPayName() {
        return payName;
    }

    public ItemData getItemData() {
        return itemData;
    }

    public static class ItemData {
        /**
         * Holds the price as text in fen, so "600" is 6 yuan.
         */
        private Map<String, String> custom;

        public Map<String, String> getCustom() {
            return custom;
        }
    }
}
