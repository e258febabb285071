/*
 * Holds mutable download settings with defaults; DownloadManager uses a fresh instance when given
 * null and sizes its thread pool from maxConcurrent.
 */
package app.modload.config;

public class ModloadConfig {
    // 下载连接超时
    public int connectTimeout = 30 * 1000;
    // 下载读取超时
    public int readTimeout = 30 * 1000;
    // 最大同时工作下载数量
    public int maxConcurrent = 3;
    // 每个下载最大重试次数
    public int maxRetry = 2;
    // 数据库文件名称
    public String databaseName = "modloadlv2.db";
    // 每个下载并发线程数量
    public int threadsPerTask = 2;
    // 下载片数量
    public int segmentCount = 5;

}
