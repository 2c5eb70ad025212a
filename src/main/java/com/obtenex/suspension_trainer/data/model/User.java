/*
 * Account sent to the account calls and returned inside UserResponse.
 */
package com.obtenex.suspension_trainer.data.model;

public class User {
    private String email;
    private String password;
    /**
     * DataManager.saveUserData turns this into an expiry timestamp.
     */
    private int subscriptionDaysRemaining;

    public int getSubscriptionDaysRemaining() {
        return subscriptionDaysRemaining;
    }

    public static class DeviceIdRequest {
        private String deviceId;
    }
}
