/*
 * Callback hooks for Apollo configuration syncs: syncSuccess gets a namespace with its new and
 * previous config maps, and syncFail gets the namespace, its current map and a failure message.
 * Both defaults only print their arguments to standard output, so an implementer overrides them to
 * react.
 */
package com.ixriza.java.sdk.common;

import java.util.Map;

public interface ApolloCallbackHandlerApi {


    /**
     * apollo同步数据成功
     *
     * @param namespace     命名空间
     * @param newConfig     同步后的数据
     * @param oldConfig     同步前的数据
     */
    default void syncSuccess(String namespace,Map<String, Object> newConfig, Map<String, Object> oldConfig ) {
        System.out.println(namespace );
        System.out.println(newConfig);
        System.out.println(oldConfig);
    }

    /**
     * apollo同步数据失败
     *
     * @param namespace      命名空间
     * @param oldConfig      当前数据
     * @param content        同步失败提示内容
     */
    default void syncFail(String namespace,Map<String, Object> oldConfig, String content ) {
        System.out.println(namespace);
        System.out.println(oldConfig);
        System.out.println(content);
    }
}
