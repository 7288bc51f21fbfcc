/*
 * Turns a JSON payload into a list of Task objects, each carrying a type, text, url, duration,
 * skippable flag and extra info. fromJson walks the tasks array in order and hands each element to
 * the constructor, which reads every field leniently.
 */
package com.obnolix.videocheck.tabletLR.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Task {
	private String type;
	private String text;
	private String url;
	private int duration;
	private boolean skippable;
	private String other_info;

	public Task(JSONObject jsonObject) throws JSONException {
		// The opt getters do not fail on missing keys: an absent string becomes "", a missing
		// duration becomes 0 and a missing skippable becomes false.
		type = jsonObject.optString("type");
		text = jsonObject.optString("text");
		url = jsonObject.optString("url");
		duration = jsonObject.optInt("duration");
		skippable = jsonObject.optBoolean("skippable");
		other_info = jsonObject.optString("other_info");
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isSkippable() {
		return skippable;
	}

	public String getOther_info() {
		return other_info;
	}

	/**
	 * json nella forma {...,"tasks":[{...} {...} {...}... ]}
	 */
	public static List<Task> fromJson(String json) throws JSONException {

		List<Task> taskList = new ArrayList<Task>();

		// il file json contiene un array
		// di tasks
		JSONObject jObj = new JSONObject(json);
		// getJSONArray throws JSONException if tasks is missing or is not an array, and
		// getJSONObject throws if an element is not an object; an empty array yields an empty
		// list.
		JSONArray taskArray = jObj.getJSONArray("tasks");

		for (int i = 0; i < taskArray.length(); i++) {
			JSONObject taskJson = taskArray.getJSONObject(i);
			Task task = new Task(taskJson);
			taskList.add(task);
		}

		return taskList;
	}
}
