package com.ixlavik.mipApplication.model.CustomHandler;

/**
 * 后续操作接口
 *
 */
public interface IPostHandler
{
    /**
     * Receives a finished request: its type, the reply's header and body, whether it succeeded,
     * and the error code (3: the server could not be reached).
     */
    public  void PostHandle(int requestType, Object objHeader, Object objBody, boolean isSuccess,
            int errorCode) ;

}
