/*
 * Answer status; Gson maps the string "success" here and any other value to null.
 */
package com.obtenex.suspension_trainer.data.model;

import com.google.gson.annotations.SerializedName;

public enum Status {
    @SerializedName("success")
    SUCCESS
}
