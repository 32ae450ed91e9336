/*
 * Sends the latest-data request. The month, place id and class id go into one JSON body under
 * repDate, geoId and geoClassId, and the map is passed to NetRequestController.sendStrBaseServlet
 * as operation queryLastDatas.
 */
package com.ixlavik.mipApplication.model.ui.newPublish;

import android.os.Handler;

import com.ixlavik.Utils.NetRequestController;
import com.ixlavik.mipConstant.Constant_Net;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <首页接口层>
 */
public class NewPublishSeviceImpl
{
	
	/**首页最新发布*/
	public static NetTask sendQueryLastDatas(NetTask task, Handler handler, int requestType,
	        String geoId, String geoClassId, String month)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        
        try
        {
            // The month argument travels under the name repDate. On Android's JSONObject any of
            // the three values passed as null is left out of the body.
            bodyVaule.put("repDate", month);
            bodyVaule.put("geoId", geoId);
            bodyVaule.put("geoClassId", geoClassId);
            object.put(Constant_Net.BODYPARAM, bodyVaule);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "queryLastDatas",
                object);
    }
	
	
}
