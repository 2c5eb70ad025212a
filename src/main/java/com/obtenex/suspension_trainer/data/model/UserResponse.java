/*
 * Account-call answer: a status and the returned user.
 */
package com.obtenex.suspension_trainer.data.model;

public class UserResponse {
    private Status status;
    private User user;

    public Status getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }
}
