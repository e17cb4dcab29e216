/*
 * Wraps an update response with a result code and a message string.
 */
package com.dalvolor.update.model;

public final class UpdateResult {
    public UpdateResponse response;
    public String code;
    public String message;
}
