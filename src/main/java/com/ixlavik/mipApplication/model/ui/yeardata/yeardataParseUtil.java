/*
 * Turns JSON response strings into yeardata model objects. Each parser casts the response to
 * String, builds a JSONObject, walks its "body" element and copies fields one to one into new
 * model instances. Fields missing from the JSON become empty strings through optString. Every
 * parser catches JSONException, prints it and returns what it has built so far, so malformed text
 * yields an empty list or a bare ChartsBodyInfo. The methods share no state and can be called in
 * any order.
 */
package com.ixlavik.mipApplication.model.ui.yeardata;

import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.CellLevelInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ChartsBodyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ChartsInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.DatasInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ReportDateInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.TotalAnalysisInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class yeardataParseUtil {

	/**
	 * Expects body to be an array of objects; a non-String response or a non-object element throws
	 * ClassCastException, which the JSONException catch does not handle.
	 */
	public static List<CellLevelInfo> parseCellLevel(Object response) {
		List<CellLevelInfo> list = new ArrayList<CellLevelInfo>();
		try {
			JSONObject json = new JSONObject((String) response);
			JSONArray bodyArray = json.optJSONArray("body");

			// Output order follows the array order; sequenceNum is copied as text and is not used
			// for sorting.
			for (int i = 0; i < bodyArray.length(); i++) {
				JSONObject item = (JSONObject) bodyArray.get(i);

				CellLevelInfo info = new CellLevelInfo();
				info.setArrayId(item.optString("arrayId"));
				info.setArrayName(item.optString("arrayName"));
				info.setDisplayType(item.optString("displayType"));
				info.setIconName(item.optString("iconName"));
				info.setSequenceNum(item.optString("sequenceNum"));
				list.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Same walk as parseCellLevel, but yields ClassifyInfo with cellLevel, indicatorId, label and
	 * majorId.
	 */
	public static List<ClassifyInfo> parseCellLevelById(Object response) {
		List<ClassifyInfo> list = new ArrayList<ClassifyInfo>();
		try {
			JSONObject json = new JSONObject((String) response);
			JSONArray bodyArray = json.optJSONArray("body");

			for (int i = 0; i < bodyArray.length(); i++) {
				JSONObject item = (JSONObject) bodyArray.get(i);

				ClassifyInfo info = new ClassifyInfo();
				info.setArrayId(item.optString("arrayId"));
				info.setCellLevel(item.optString("cellLevel"));
				info.setIndicatorId(item.optString("indicatorId"));
				info.setLabel(item.optString("label"));
				info.setMajorId(item.optString("majorId"));
				info.setSequenceNum(item.optString("sequenceNum"));

				// Each item starts with arrow false; the flag is not read from the JSON.
				info.setArrow(false);
				list.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;

	}

	/*
	 * "body": {"charts": [{ "label": "...", "scale": "0", "datas": [{
	 * "value": "...", "xCoordinate": "1" }, ...] }, ...], "remark": "..." }
	 */
	public static ChartsBodyInfo parseChartsDatas(Object response) {
		// The result object exists before parsing starts, so callers always get a non-null
		// ChartsBodyInfo even when the text is malformed.
		ChartsBodyInfo info = new ChartsBodyInfo();
		List<ChartsInfo> chartList = new ArrayList<ChartsInfo>();

		try {
			JSONObject json = new JSONObject((String) response);
			JSONObject bodyjson = json.optJSONObject("body");

			JSONArray chartsArray = bodyjson.optJSONArray("charts");

			for (int i = 0; i < chartsArray.length(); i++) {
				JSONObject item = (JSONObject) chartsArray.get(i);
				// A fresh datasList per chart keeps the points of one chart out of the next.
				List<DatasInfo> datasList = new ArrayList<DatasInfo>();
				ChartsInfo chartsInfo = new ChartsInfo();
				chartsInfo.setLabel(item.optString("label"));
				chartsInfo.setScale(item.optString("scale"));
				JSONArray datasArray = item.optJSONArray("datas");
				for (int j = 0; j < datasArray.length(); j++) {
					JSONObject chartsJson = (JSONObject) datasArray.get(j);
					DatasInfo datasInfo = new DatasInfo();
					datasInfo.setValue(chartsJson.optString("value"));
					datasInfo.setxCoordinate(chartsJson
							.optString("xCoordinate"));
					datasList.add(datasInfo);

				}
				chartsInfo.setDatas(datasList);
				chartList.add(chartsInfo);

			}
			// Charts and remark are set only after every chart has parsed, so a JSONException
			// midway leaves both unset on the returned object.
			info.setCharts(chartList);
			String remark = bodyjson.optString("remark");
			info.setRemark(remark);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return info;

	}

	/**
	 * Search hits also fill ClassifyInfo, but the label comes from indicatorName and the hit adds
	 * geoId, geoClassId and type. ClassifyInfo lists from this parser and from parseCellLevelById
	 * therefore carry different fields.
	 */
	public static List<ClassifyInfo> parseSearchList(Object response) {
		List<ClassifyInfo> list = new ArrayList<ClassifyInfo>();
		try {
			JSONObject json = new JSONObject((String) response);
			JSONArray bodyArray = json.optJSONArray("body");

			for (int i = 0; i < bodyArray.length(); i++) {
				JSONObject item = (JSONObject) bodyArray.get(i);

				ClassifyInfo info = new ClassifyInfo();
				info.setArrayId(item.optString("arrayId"));
				info.setGeoId(item.optString("geoId"));
				info.setGeoClassId(item.optString("geoClassId"));
				info.setIndicatorId(item.optString("indicatorId"));
				info.setLabel(item.optString("indicatorName"));
				info.setMajorId(item.optString("majorId"));
				info.setType(item.optString("type"));
				info.setArrow(false);
				list.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Builds one TotalAnalysisInfo per news record: recordId, reportTitle and reportUrl as text,
	 * plus a ReportDateInfo taken from the nested reportDate object.
	 */
	public static List<TotalAnalysisInfo> parseQueryNewsList(Object response) {
		List<TotalAnalysisInfo> list = new ArrayList<TotalAnalysisInfo>();
		try {
			JSONObject json = new JSONObject((String) response);
			JSONArray bodyArray = json.optJSONArray("body");

			for (int i = 0; i < bodyArray.length(); i++) {
				JSONObject item = (JSONObject) bodyArray.get(i);

				TotalAnalysisInfo info = new TotalAnalysisInfo();
				info.setRecordId(item.optString("recordId"));

				info.setReportTitle(item.optString("reportTitle"));
				info.setReportUrl(item.optString("reportUrl"));
				// An entry without a reportDate object reads its date parts from an empty one.
				JSONObject reportDateJson = item
						.optJSONObject("reportDate");
				if (reportDateJson == null) {
					reportDateJson = new JSONObject();
				}
				// optInt and optLong give 0 for a missing or non-numeric key, so each absent date
				// part reads as 0, and every part does when reportDate is missing.
				ReportDateInfo dateInfo = new ReportDateInfo();
				dateInfo.setDate(reportDateJson.optInt("date"));
				dateInfo.setDay(reportDateJson.optInt("day"));
				dateInfo.setHours(reportDateJson.optInt("hours"));
				dateInfo.setMinutes(reportDateJson.optInt("minutes"));
				dateInfo.setMonth(reportDateJson.optInt("month"));
				dateInfo.setSeconds(reportDateJson.optInt("seconds"));
				// time is read with optLong so values beyond the int range are kept.
				dateInfo.setTime(reportDateJson.optLong("time"));
				dateInfo.setTimezoneOffset(reportDateJson
						.optInt("timezoneOffset"));
				dateInfo.setYear(reportDateJson.optInt("year"));
				info.setReportDate(dateInfo);

				list.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;

	}

}
