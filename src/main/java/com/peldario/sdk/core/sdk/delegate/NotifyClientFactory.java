/*
 * Every notification to Unity passes through Send on the instance in BXSDKUtils.factory.
 */
package com.peldario.sdk.core.sdk.delegate;

/**
 * Sends a message to the game: key is the method name, value its single string argument.
 */
public interface NotifyClientFactory {
    void Send(String key, String value);
}
