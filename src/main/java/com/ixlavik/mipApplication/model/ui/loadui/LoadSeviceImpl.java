/*
 * Builds and sends the location and version-check requests. Each static method packs its argument
 * into a JSONObject, places that object in a map under Constant_Net.BODYPARAM, and hands the map
 * to NetRequestController.sendStrBaseServlet. The caller's task, handler and request type go along
 * with a fixed operation name, and the method returns the NetTask it gets back. The methods keep
 * no state and share nothing, so they can be called in any order.
 */
package com.ixlavik.mipApplication.model.ui.loadui;

import android.os.Handler;

import com.ixlavik.Utils.NetRequestController;
import com.ixlavik.mipConstant.Constant_Net;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <load服务层>
 */
public class LoadSeviceImpl
{
	
    /**
     * 获取城市
     * @param task
     * @param handler
     * @param requestType
     * @param geoId
     */
    public static NetTask sendQueryGeos(NetTask task, Handler handler, int requestType, String geoId)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        try
        {
            // On Android's JSONObject a null value removes the key instead of storing null, so a
            // null geoId sends a body without a geoId field.
            bodyVaule.put("geoId", geoId);
            object.put(Constant_Net.BODYPARAM, bodyVaule);
        }
        catch (JSONException e)
        {
            // If put did throw, the BODYPARAM entry would be skipped and the map would be sent
            // without a body.
            e.printStackTrace();
        }
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "queryGeos",
                object);
    }
    
   

    /**
     * 获取地区描述信息
     * @param task
     * @param handler
     * @param requestType
     * @param districtId
     * @return
     */
    public static NetTask sendQueryGeoDesById(NetTask task, Handler handler, int requestType,
            String districtId)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        try
        {
            // The district id goes out under the key geoId, the same key sendQueryGeos uses, so
            // the two requests differ only in their operation name.
            bodyVaule.put("geoId", districtId);
            object.put(Constant_Net.BODYPARAM, bodyVaule);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "queryGeoDesById",
                object);
    }
    
    
    /**
     * 获取区县列表
     * @param task
     * @param handler
     * @param requestType
     * @param cityId
     * @return
     */
    public static NetTask sendQueryDistricts(NetTask task, Handler handler, int requestType,
            String cityId)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        try
        {
            // The city id is likewise sent as geoId; only the operation name queryDistricts sets
            // this request apart.
            bodyVaule.put("geoId", cityId);
            object.put(Constant_Net.BODYPARAM, bodyVaule);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "queryDistricts",
                object);
    }
    
    
    /**
     * 获取区县基本信息
     * @param task
     * @param handler
     * @param requestType
     * @param geoClassId
     * @return
     */
    public static NetTask sendQueryDistrictDes(NetTask task, Handler handler,
            int requestType, String geoClassId)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        try
        {
            // This is the only method here that sends its id under geoClassId, and its operation
            // name, queryDistrictDesById, is not the method's own name.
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
                "queryDistrictDesById",
                object);
    }
    
    
    
    
    /**
     * 检测升级
     * @param task
     * @param handler
     * @param requestType
     * @return
     */
    public static NetTask sendQueryNewVersion(NetTask task, Handler handler, int requestType)
    {
        HashMap<String, Object> object = new HashMap<String, Object>();
        
        JSONObject bodyVaule = new JSONObject();
        
        // No field is added, so the body is an empty JSON object. No try block is needed because
        // putting into a HashMap throws no JSONException.
        object.put(Constant_Net.BODYPARAM, bodyVaule);
        
        return NetRequestController.sendStrBaseServlet(task,
                handler,
                requestType,
                "queryLastVersion",
                object);
    }
    
    
    
    
}
