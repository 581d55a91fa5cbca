/*
 * Accumulates a JSON object through repeated append calls and reports failure whenever that object
 * holds an "error" key. Every append copies the last built object back into the builder, adds the
 * new entry and rebuilds, because building resets a JsonObjectBuilder.
 */
package com.lanvebex.authoring.utils;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

/**
 * The methods in this modules mentions the structures in which the return value
 * of the APIs will be send out
 * 
 *
 */
public class DMUResult {
    private JsonObject _response = null;
    private JsonObjectBuilder _target = null;

    public DMUResult() {
        _target = Json.createObjectBuilder();
        _response = _target.build();
    }

    /**
     * Leaves _response null until append builds it, so on this first call the null check in append
     * skips the copy-back step.
     */
    public DMUResult(String key, String value) {
        _target = Json.createObjectBuilder();
        append(key, value);
    }

    public void append(String key, String value) {
        if (null!=_response) {
            _response.forEach(_target::add);
        }
        _target.add(key, value);
        _response = _target.build();
    }

    public void append(String key, String[] value) {
        if (null!=_response) {
            _response.forEach(_target::add);
        }
        JsonArrayBuilder ab = Json.createArrayBuilder();
        for (int i=0;i<value.length;++i) {
            ab.add(value[i]);
        }
        _target.add(key, ab);
        _response = _target.build();
    }

    /**
     * Adds r's entries first and the previous response second; because add replaces an existing
     * name, a key present in both keeps its older value.
     */
    public void append(JsonObject r) {
        r.forEach(_target::add);
        if (null!=_response) {
            _response.forEach(_target::add);
        }
        _response = _target.build();
    }
    public void append(String skey, JsonObject r) {
        if (null!=_response) {
            _response.forEach(_target::add);
        }
        // Copies a nested "error" up to the top level so that isOK also sees the failure of an
        // embedded result.
        if (r.containsKey("error")) {
            _target.add("error", r.getString("error"));
        }
        _target.add(skey, r);
        _response = _target.build();
    }
    public void append(String skey, JsonArray r) {
        if (null!=_response) {
            _response.forEach(_target::add);
        }
        _target.add(skey, r);
        _response = _target.build();
    }
    
    public JsonObject getResponse() {
        return _response;
    }

    /**
     * True unless "error" is present; both constructors leave _response non-null, so no null check
     * is needed here.
     */
    public boolean isOK() {
        return (true!=_response.containsKey("error"));
    }

    public String getErrorMessage() {
        String msg = "";

        if (false==isOK()) {
            msg = _response.getString("error");
        }
        return msg;
    }
}
