/*
 * Saved access token, read by Gson from the "access_token" field.
 */
package com.obtenex.suspension_trainer.data.model;

public class AuthToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
