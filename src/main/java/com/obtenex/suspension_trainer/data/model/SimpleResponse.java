/*
 * Answer that carries only a status, such as the password-reset call's.
 */
package com.obtenex.suspension_trainer.data.model;

public class SimpleResponse {
    private Status status;
}
