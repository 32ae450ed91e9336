/*
 * Builds and sends the yeardata requests. Each static method puts its string arguments into a
 * JSONObject, stores that under Constant_Net.BODYPARAM in a HashMap, and passes the map with a
 * fixed operation name to NetRequestController.sendStrBaseServlet. The caller's NetTask, Handler
 * and requestType go along unchanged, and the NetTask that call returns is returned as is. No
 * state is kept between calls, so the methods can be used in any order.
 */
package com.ixlavik.mipApplication.model.ui.yeardata;

import android.os.Handler;

import com.ixlavik.Utils.NetRequestController;
import com.ixlavik.mipConstant.Constant_Net;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class yeardataSeviceImpl {

	/**
	 * 查询指定地区的层级节点
	 * 
	 * @param task
	 * @param handle
	 * @param requestType
	 * @param geoId
	 * @param geoClassId
	 * @param type
	 * @return
	 */

	public static NetTask sendQueryCellLevel(NetTask task, Handler handle,
			int requestType, String geoId, String geoClassId, String type) {
		// A null argument is not an error: JSONObject.put with a null value removes the key, so
		// that field is simply absent from the body.
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("geoId", geoId);
			bodyVaule.put("geoClassId", geoClassId);
			bodyVaule.put("type", type);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			// If a put fails, the map has no BODYPARAM entry, yet the request below is still sent.
			e.printStackTrace();
		}

		// queryCellLevel is the operation name handed to the controller; the body carries geoId,
		// geoClassId and type.
		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "queryCellLevel", object);
	}

	/**
	 * Queries by a single arrayId; only arrayId and type go into the body.
	 */
	public static NetTask sendQueryCellLevelById(NetTask task, Handler handle,
			int requestType, String arrayId, String type) {
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("arrayId", arrayId);
			bodyVaule.put("type", type);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "queryCellLevelById", object);
	}

	/**
	 * The signature lists arrayId and type first and geoId and geoClassId last. Since all six
	 * parameters are strings, a caller that swaps positions still compiles and sends the wrong
	 * values.
	 */
	public static NetTask sendQueryChartDatasById(NetTask task, Handler handle,
			int requestType, String arrayId, String type, String indicatorId,
			String majorId, String geoId, String geoClassId) {
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("arrayId", arrayId);
			bodyVaule.put("type", type);
			bodyVaule.put("indicatorId", indicatorId);
			bodyVaule.put("majorId", majorId);
			bodyVaule.put("geoId", geoId);
			bodyVaule.put("geoClassId", geoClassId);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "queryChartDatasById", object);
	}

	/**
	 * The body holds arrayId alone; unlike the other by-id queries, no type is sent.
	 */
	public static NetTask sendQueryTableDataById(NetTask task, Handler handle,
			int requestType, String arrayId) {
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("arrayId", arrayId);

			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "queryTableDataById", object);
	}

	/**
	 * keyWords travels under the key keyStr, and the operation name is searchData rather than the
	 * method name.
	 */
	public static NetTask sendGetSearchList(NetTask task, Handler handle,
			int requestType, String keyWords, String geoId, String geoClassId) {
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("geoId", geoId);
			bodyVaule.put("geoClassId", geoClassId);
			bodyVaule.put("keyStr", keyWords);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "searchData", object);

	}

	/**
	 * sendQueryNews and sendQueryIndicatorDes build identical bodies of indicatorId and majorId;
	 * only the operation name tells the two requests apart.
	 */
	public static NetTask sendQueryNews(NetTask task, Handler handle,
			int requestType, String indicatorID, String majorId) {
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("indicatorId", indicatorID);
			bodyVaule.put("majorId", majorId);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "queryNews", object);

	}

	/**
	 * Same body as sendQueryNews; the operation name queryIndicatorDes selects a different reply.
	 */
	public static NetTask sendQueryIndicatorDes(NetTask task, Handler handle,
			int requestType, String indicatorID,String majorId) {
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("indicatorId", indicatorID);
			bodyVaule.put("majorId", majorId);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return NetRequestController.sendStrBaseServlet(task, handle,
				requestType, "queryIndicatorDes", object);

	}

	/*
	 * { "header": {
	 * 
	 * "id": "queryCompareChartDataById" }, "body": {
	 * 
	 * "indicatorId": "23", "majorId": "11", "geoId": "113", "geoClassId":
	 * "2010", "month": "10" } }
	 */
	public static NetTask sendQueryCompareChartData(NetTask task,
			Handler handle, int requestType, String geoId, String geoClassId,
			String month, String indicatorId, String majorId) {
		// The parameter order here (geoId, geoClassId, month, indicatorId, majorId) differs from
		// sendQueryChartDatasById, so values passed by position must follow this signature.
		HashMap<String, Object> object = new HashMap<String, Object>();
		JSONObject bodyVaule = new JSONObject();
		try {
			bodyVaule.put("month", month);
			bodyVaule.put("indicatorId", indicatorId);
			bodyVaule.put("majorId", majorId);
			bodyVaule.put("geoId", geoId);
			bodyVaule.put("geoClassId", geoClassId);
			object.put(Constant_Net.BODYPARAM, bodyVaule);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The operation name queryCompareChartDataById matches the header id shown in the example
		// above.
		return NetRequestController
				.sendStrBaseServlet(task, handle, requestType,
						"queryCompareChartDataById", object);
	}

}
