package com.privolor.livewallpaper;

/**
 * Receives a result of a request, such as the config from ConfigManager.
 */
public interface ConfigCallback<T> {
    void onResult(T result);
}
