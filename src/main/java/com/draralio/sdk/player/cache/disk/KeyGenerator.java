/*
 * Turns an original key string into another string through generate.
 */
package com.draralio.sdk.player.cache.disk;

/**
 * 该缓存文件的key生成策略
 */

public interface KeyGenerator {

    String generate(String originalKey);

}
