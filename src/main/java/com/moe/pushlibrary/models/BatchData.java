package com.moe.pushlibrary.models;

import org.json.JSONObject;

/** A stored batch row: its id and the batch JSON that is uploaded. */
public class BatchData {
    public long _id;
    public JSONObject batchDataJson;

    public BatchData(long id, JSONObject batchDataJson) {
        this._id = id;
        this.batchDataJson = batchDataJson;
    }
}
