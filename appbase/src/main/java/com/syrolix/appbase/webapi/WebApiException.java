package com.syrolix.appbase.webapi;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Exception that answers the request with the given status and the message as its body.
 */
public class WebApiException extends WebApplicationException {
    private static final long serialVersionUID = 1L;

    public WebApiException(Response.Status status, String message) {
        super(message, Response.status(status).entity(message).type(MediaType.TEXT_PLAIN).build());
    }
}
