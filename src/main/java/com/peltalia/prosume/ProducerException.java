package com.peltalia.prosume;

/**
 * <p>Title: ProducerException</p>
 * <p>Description: Thrown by a producer that can not put its product.</p>
 */
public class ProducerException extends Exception {
    public ProducerException(Throwable cause) {
        super(cause);
    }
}
