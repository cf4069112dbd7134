/*
 * Turns a JSON array into a list of Sms or CallRecord beans with Gson. The anonymous TypeToken
 * keeps the element type, which a plain List.class would lose.
 */
package com.telrivik.recovery.demo.base;

import com.telrivik.recovery.demo.beans.CallRecord;
import com.telrivik.recovery.demo.beans.Sms;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonListParser {

    public List<Sms> parseSmsList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Sms>>() {
        }.getType());
    }

    public List<CallRecord> parseCallRecordList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<CallRecord>>() {
        }.getType());
    }


}
