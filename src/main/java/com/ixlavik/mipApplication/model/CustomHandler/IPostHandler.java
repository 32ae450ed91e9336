package com.ixlavik.mipApplication.model.CustomHandler;

/**
 * 后续操作接口
 *
 */
public interface IPostHandler
{
    /**
     * Receives a finished task with its response, the thread and handler ids, and whether the
     * server could be reached.
     */
    public  void PostHandle(int threadId, Object task, Object response, boolean isServerReachable,
            int handlerId) ;

}
