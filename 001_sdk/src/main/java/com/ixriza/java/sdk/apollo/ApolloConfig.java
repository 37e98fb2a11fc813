/*
 * Plain settings holder that ApolloApiImpl reads during init; setter calls made after that do not
 * affect a client already initialized.
 */
package com.ixriza.java.sdk.apollo;

public class ApolloConfig {

    /**
     * 游戏ID
     */
    private String appID;

    /**
     * local 读取缓存目录中的文件
     * remote 从配置中心获取
     */
    private String mode = "remote";

    /**
     * 集群名称
     */
    private String cluster;

    /**
     * 是否启用同步功能
     */
    private boolean sync = true;

    /**
     * 同步间隔的时间，单位：秒
     */
    private int syncTime = 60;

    /**
     * mode的值为local时，该目录必须存在
     * 缓存配置文件的目录，每次从远程拉取的配置都会缓存到该目录
     * `${cacheDir}/apollo/`
     */
    private String cacheDir;

    /**
     * 需要初始化的配置namespace
     */
    private String[] namespaces;

    /**
     * 如：/configs/%s/%s/，拼接在host之后
     * %s appId cluster
     */
    private String url;

    public ApolloConfig() {

    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Only the exact string "local" selects file loading; any other value is treated as remote.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getSyncTime() {
        return syncTime;
    }

    /**
     * Used as the sync period in seconds when sync is true, so it must then be greater than zero.
     */
    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * cacheDir is joined to "/apollo/" with no separator check, and each namespace's file sits
     * directly in that directory under the namespace name.
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String[] getNamespaces() {
        return namespaces;
    }

    public void setNamespaces(String[] namespaces) {
        this.namespaces = namespaces;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The template is passed to String.format with appID and then cluster, so it needs two %s
     * placeholders in that order.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
