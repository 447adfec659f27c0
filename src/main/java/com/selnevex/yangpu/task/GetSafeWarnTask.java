/*
 * Turns JSON response strings into alarm summary objects using org.json, and builds a list of
 * CalendarFill entries from month alarm data. GetSafeWarnData and GetMonthData use the same
 * calendar algorithm. Each maps a date key to its AlarmType, then walks the list from
 * DateUtil.getYearaddMonthList. For each entry it picks a fill color and a range code by comparing
 * the alarm type of the keys DateUtil.monthHelp gives for offsets -1 and +1, and by the value from
 * DateUtil.getWeekDayFromDate. The class has no fields, so calls share no state; a JSONException
 * is printed and whatever was built so far is returned.
 */
package com.selnevex.yangpu.task;

import com.selnevex.model.CalendarFill;
import com.selnevex.model.ProjectPointAlarmSummary;
import com.selnevex.model.SKDaylyAlarmSummay;
import com.selnevex.yangpu.auditValidation.calendar.CustomDate;
import com.selnevex.yangpu.auditValidation.calendar.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSafeWarnTask {
	/**
	 * Expects an object with PulishSummary, DataSummary and MonthSummary keys. getString and
	 * getJSONArray throw on a missing key, so parsing stops there and the returned object keeps
	 * only the fields set before it.
	 */
	public SKDaylyAlarmSummay GetSafeWarnData(String apiResult) {
		SKDaylyAlarmSummay skDaylyAlarmSummay = new SKDaylyAlarmSummay();
		try {
			JSONObject jsonObject = new JSONObject(apiResult);
			JSONObject objects = jsonObject.getJSONObject("PulishSummary");
			skDaylyAlarmSummay.setAlarmType(objects.getString("AlarmType"));
			skDaylyAlarmSummay.setMonitorDate(objects.getString("MonitorDate"));
			skDaylyAlarmSummay.setMonitorTime(objects.getString("MonitorTime"));
			skDaylyAlarmSummay.setNote(objects.getString("Note"));
			List<ProjectPointAlarmSummary> list = new ArrayList<>();
			JSONArray JArray = jsonObject.getJSONArray("DataSummary");
			for (int i = 0; i < JArray.length(); i++) {
				JSONObject bObject = JArray.getJSONObject(i);
				ProjectPointAlarmSummary alarmSummary = new ProjectPointAlarmSummary();
				alarmSummary.setAlarmType(bObject.getString("AlarmType"));
				alarmSummary.setCount(bObject.getString("Count"));
				alarmSummary.setPercent(bObject.getString("Percent"));
				list.add(alarmSummary);
			}
			skDaylyAlarmSummay.setDataSummary(list);

			// Maps a date key to its AlarmType; if two entries share a key, the later one wins.
			Map<String, String> dic = new HashMap<>();
			JSONArray arrays = jsonObject.getJSONArray("MonthSummary");
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject bObject = arrays.getJSONObject(i);
				String AlarmType = bObject.getString("AlarmType");
				String ExaminationDate = bObject.getString("ExaminationDate");

				// The cut happens only when index > 0, so a value with no space, or one starting
				// with a space, is kept whole; "D T" becomes "D".
				int index = ExaminationDate.indexOf(" ");
				if (index > 0) {
					ExaminationDate = ExaminationDate.substring(0, index);
				}
				dic.put(ExaminationDate, AlarmType);
			}

			// A default CustomDate; its year and month fields choose which list of date keys is
			// produced.
			CustomDate currentDate = new CustomDate();

			List<CalendarFill> calendarList = new ArrayList<>();

			List<String> timeList = DateUtil.getYearaddMonthList(
					currentDate.year, currentDate.month);

			// Adds exactly one CalendarFill per timeList entry, in the same order, so calendarList
			// and timeList line up by index.
			for (int i = 0; i < timeList.size(); i++) {

				String datestring = timeList.get(i);
				// These defaults, "0" and an empty color, stay for any date key with no entry in
				// dic.
				String range = "0";
				String fillcolor = "";

				if (dic.get(datestring) != null) {
					fillcolor = dic.get(datestring);

					// The first entry only looks forward: it gets "1" when the +1 key has the same
					// type (case-insensitive) and the week value is not 6, and "4" otherwise.
					if (i == 0) {
						String nextStirng = DateUtil.monthHelp(datestring, 1);

						if (dic.get(nextStirng) != null) {
							String dicAtter = dic.get(nextStirng);

							int week = DateUtil.getWeekDayFromDate(datestring);

							if (week != 6 && fillcolor.equalsIgnoreCase(dicAtter)) {
								range = "1";
							} else {
								range = "4";
							}

						} else {
							range = "4";
						}

					}

					else if (i == timeList.size() - 1) {
						// The last entry mirrors the first and only looks back: it gets "3" when
						// the -1 key matches and the week value is not 0.
						String lastString = DateUtil.monthHelp(datestring, -1);

						if (dic.get(lastString) != null) {
							String dicAtter = dic.get(lastString);
							int week = DateUtil.getWeekDayFromDate(datestring);

							if (week != 0 && fillcolor.equalsIgnoreCase(dicAtter)) {
								range = "3";

							} else {
								range = "4";
							}
						} else {
							range = "4";
						}
					}

					else {

						// Middle entries check both neighbours. Each of the four presence
						// combinations below sets range, so a date found in dic never keeps "0".
						String nextStirng = DateUtil.monthHelp(datestring, 1);
						String lastString = DateUtil.monthHelp(datestring, -1);

						if (dic.get(lastString) != null
								&& dic.get(nextStirng) != null) {

							String lastAtter = dic.get(lastString);
							String nextAtter = dic.get(nextStirng);
							// When both neighbours match, week value 6 gives "3", 0 gives "1", and
							// any other gives "2"; the four match branches cover every true/false
							// pair.
							if (fillcolor.equalsIgnoreCase(lastAtter)
									&& fillcolor.equalsIgnoreCase(nextAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 6) {
									range = "3";
								} else if (week == 0) {
									range = "1";
								} else {
									range = "2";
								}

							} else if (!fillcolor.equalsIgnoreCase(lastAtter)
									&& !fillcolor.equalsIgnoreCase(nextAtter)) {
								range = "4";
							} else if (!fillcolor.equalsIgnoreCase(lastAtter)
									&& fillcolor.equalsIgnoreCase(nextAtter)) {

								// Only the next key matches, so the result is "1" unless the week
								// value is 6. Example: last "B", fill "a", next "A", week 6 gives
								// "4".
								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 6) {
									range = "4";
								} else {
									range = "1";
								}

							} else if (fillcolor.equalsIgnoreCase(lastAtter)
									&& !fillcolor.equalsIgnoreCase(nextAtter)) {
								// Only the previous key matches, so the result is "3" unless the
								// week value is 0. Example: last "a", fill "A", next "B", week 3
								// gives "3".
								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 0) {
									range = "4";
								} else {
									range = "3";
								}
							}

						} else if (dic.get(lastString) != null && dic.get(nextStirng) == null) {

							// Only the previous key exists: the same rule as a matching previous
							// neighbour, or "4" on a mismatch.
							String lastAtter = dic.get(lastString);

							if (fillcolor.equalsIgnoreCase(lastAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 0) {
									range = "4";
								} else {
									range = "3";
								}

							} else {
								range = "4";
							}

						} else if (dic.get(lastString) == null
								&& dic.get(nextStirng) != null) {

							// Only the next key exists: the same rule as a matching next
							// neighbour, or "4" on a mismatch.
							String nextAtter = dic.get(nextStirng);

							if (fillcolor.equalsIgnoreCase(nextAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 6) {
									range = "4";
								} else {
									range = "1";
								}

							} else {
								range = "4";
							}

						} else if (dic.get(lastString) == null
								&& dic.get(nextStirng) == null) {

							// An isolated date with neither neighbour present always gets "4".
							range = "4";
						}
					}
				}
				CalendarFill calendarFill = new CalendarFill();
				calendarFill.setRange(range);
				calendarFill.setFillColor(fillcolor);

				calendarList.add(calendarFill);
			}

			skDaylyAlarmSummay.setCalendarFills(calendarList);
		} catch (JSONException e) {
			// The error is only printed, so callers get a partly filled summary and cannot tell it
			// apart from a complete one.
			e.printStackTrace();
		}
		return skDaylyAlarmSummay;
	}

	/**
	 * Same calendar rules as GetSafeWarnData, but apiResult is the month array itself and the
	 * caller supplies the date whose year and month pick the keys.
	 */
	public List<CalendarFill> GetMonthData(String apiResult, CustomDate currentDate) {

		List<CalendarFill> calendarList = new ArrayList<>();
		try {

			Map<String, String> dic = new HashMap<>();
			// The literal text "null" skips parsing. dic stays empty, so every entry in the
			// returned list has range "0" and an empty color.
			if(!apiResult.equals("null")) {

				JSONArray arrays = new JSONArray(apiResult);
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject bObject = arrays.getJSONObject(i);
					String AlarmType = bObject.getString("AlarmType");
					String ExaminationDate = bObject.getString("ExaminationDate");

					int index = ExaminationDate.indexOf(" ");
					if (index > 0) {
						ExaminationDate = ExaminationDate.substring(0, index);
					}
					dic.put(ExaminationDate, AlarmType);
				}


			}



			List<String> timeList = DateUtil.getYearaddMonthList(
					currentDate.year, currentDate.month);

			// The neighbour and week rules below match GetSafeWarnData's loop branch for branch,
			// so both methods give the same output for the same month data.
			for (int i = 0; i < timeList.size(); i++) {

				String datestring = timeList.get(i);
				String range = "0";
				String fillcolor = "";

				if (dic.get(datestring) != null) {
					fillcolor = dic.get(datestring);

					if (i == 0) {
						String nextStirng = DateUtil.monthHelp(datestring, 1);

						if (dic.get(nextStirng) != null) {
							String dicAtter = dic.get(nextStirng);

							int week = DateUtil.getWeekDayFromDate(datestring);

							if (week != 6 && fillcolor.equalsIgnoreCase(dicAtter)) {
								range = "1";
							} else {
								range = "4";
							}

						} else {
							range = "4";
						}

					}

					else if (i == timeList.size() - 1) {
						String lastString = DateUtil.monthHelp(datestring, -1);

						if (dic.get(lastString) != null) {
							String dicAtter = dic.get(lastString);
							int week = DateUtil.getWeekDayFromDate(datestring);

							if (week != 0 && fillcolor.equalsIgnoreCase(dicAtter)) {
								range = "3";

							} else {
								range = "4";
							}
						} else {
							range = "4";
						}
					}

					else {

						String nextStirng = DateUtil.monthHelp(datestring, 1);
						String lastString = DateUtil.monthHelp(datestring, -1);

						if (dic.get(lastString) != null
								&& dic.get(nextStirng) != null) {

							String lastAtter = dic.get(lastString);
							String nextAtter = dic.get(nextStirng);
							if (fillcolor.equalsIgnoreCase(lastAtter)
									&& fillcolor.equalsIgnoreCase(nextAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 6) {
									range = "3";
								} else if (week == 0) {
									range = "1";
								} else {
									range = "2";
								}

							} else if (!fillcolor.equalsIgnoreCase(lastAtter)
									&& !fillcolor.equalsIgnoreCase(nextAtter)) {
								range = "4";
							} else if (!fillcolor.equalsIgnoreCase(lastAtter)
									&& fillcolor.equalsIgnoreCase(nextAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 6) {
									range = "4";
								} else {
									range = "1";
								}

							} else if (fillcolor.equalsIgnoreCase(lastAtter)
									&& !fillcolor.equalsIgnoreCase(nextAtter)) {
								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 0) {
									range = "4";
								} else {
									range = "3";
								}
							}

						} else if (dic.get(lastString) != null && dic.get(nextStirng) == null) {

							String lastAtter = dic.get(lastString);

							if (fillcolor.equalsIgnoreCase(lastAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 0) {
									range = "4";
								} else {
									range = "3";
								}

							} else {
								range = "4";
							}

						} else if (dic.get(lastString) == null
								&& dic.get(nextStirng) != null) {

							String nextAtter = dic.get(nextStirng);

							if (fillcolor.equalsIgnoreCase(nextAtter)) {

								int week = DateUtil.getWeekDayFromDate(datestring);
								if (week == 6) {
									range = "4";
								} else {
									range = "1";
								}

							} else {
								range = "4";
							}

						} else if (dic.get(lastString) == null
								&& dic.get(nextStirng) == null) {

							range = "4";
						}
					}
				}
				CalendarFill calendarFill = new CalendarFill();
				calendarFill.setRange(range);
				calendarFill.setFillColor(fillcolor);

				calendarList.add(calendarFill);
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException this holds only the entries added before the failure, and may be
		// empty.
		return calendarList;
	}


	/**
	 * Parses an array of daily summaries, one SKDaylyAlarmSummay per element, without MonthSummary
	 * or calendar fills. A missing key stops parsing and returns only the earlier elements.
	 */
	public List<SKDaylyAlarmSummay> GetSafeWarnDay(String apiResult) {
		List<SKDaylyAlarmSummay> list = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(apiResult);
			for (int i = 0; i < jsonArray.length(); i++) {
				SKDaylyAlarmSummay skDaylyAlarmSummay = new SKDaylyAlarmSummay();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				skDaylyAlarmSummay.setAlarmType(jsonObject.getString("AlarmType"));
				skDaylyAlarmSummay.setMonitorDate(jsonObject
						.getString("MonitorDate"));
				skDaylyAlarmSummay.setMonitorTime(jsonObject
						.getString("MonitorTime"));
				skDaylyAlarmSummay.setNote(jsonObject.getString("Note"));

				List<ProjectPointAlarmSummary> proList = new ArrayList<>();
				JSONArray arr = jsonObject.getJSONArray("DataSummary");
				// Each element's DataSummary becomes its own list of ProjectPointAlarmSummary,
				// with Count and Percent kept as strings.
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = arr.getJSONObject(j);
					ProjectPointAlarmSummary pointAlarm = new ProjectPointAlarmSummary();
					pointAlarm.setAlarmType(o.getString("AlarmType"));
					pointAlarm.setCount(o.getString("Count"));
					pointAlarm.setPercent(o.getString("Percent"));
					proList.add(pointAlarm);
				}
				skDaylyAlarmSummay.setDataSummary(proList);
				list.add(skDaylyAlarmSummay);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
