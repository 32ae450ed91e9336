/*
 * Sends the two requests of this screen through NetRequestController.sendStrBaseServlet. One asks
 * for the app description with an empty JSON object as its body; the other submits feedback,
 * carrying the user's text under opinionStr. Both only build the request map and return the
 * NetTask the controller gives back.
 */
package com.ixlavik.mipApplication.model.ui.more;

import android.os.Handler;

import com.ixlavik.Utils.NetRequestController;
import com.ixlavik.mipConstant.Constant_Net;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <更多页面接口层>
 */
public class MoreSeviceImpl
{
    public static NetTask sendAppDes(NetTask task, Handler handler, int requestType)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        
        object.put(Constant_Net.BODYPARAM, bodyVaule);
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "queryAppDes",
                object);
    }
    
    
    
    public static NetTask sendFeedBackOpinion(NetTask task, Handler handler, int requestType, String opinions)
    {
        
    	HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        try
        {
        	// A null opinions string removes the key, so the body then goes out empty.
        	bodyVaule.put("opinionStr", opinions);
            object.put(Constant_Net.BODYPARAM, bodyVaule);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "commitFeedBack",
                object);
    	
    	
    	
    }
}
