package com.peltalia.prosume;

/**
 * <p>Title: ConsumerException</p>
 * <p>Description: Thrown by a consumer that can not get a product.</p>
 */
public class ConsumerException extends Exception {
    public ConsumerException(String message) {
        super(message);
    }
}
