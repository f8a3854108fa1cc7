/*
 * Turns a SecurityViolationException raised while handling a request into a 403 Forbidden whose
 * body names the permission the user lacked, and logs the blocked user and permission at warn
 * level.
 */
package com.syrolix.fsa_api.webapi;

import com.syrolix.appbase.security.AppRealm;
import com.syrolix.appbase.security.SecurityViolationException;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map a security violation to a 403 Forbidden response which reports the violation
 */
@Provider
public class SecurityViolationMapper
        implements ExceptionMapper<SecurityViolationException> {

    static final Logger log = LoggerFactory.getLogger( SecurityViolationMapper.class );

    @Override
    public Response toResponse(SecurityViolationException exception) {

        String permission = exception.getPermission();
        log.warn(String.format("User %s blocked attempting action requiring permission %s", exception.getUser(), permission));
        String message = "You do not have permission to ";
        // A permission without a colon, such as "Admin", gives "You do not have permission to
        // Admin"; one with a colon is split by AppRealm.splitPermission, and its first two parts
        // are read as action and target.
        if (permission.contains(":")) {
            String parts[] = AppRealm.splitPermission(exception.getPermission());
            message += String.format("%s on %s", parts[0], parts[1]);
        } else {
            message += permission;
        }

        return Response
                .status(Status.FORBIDDEN)
                .entity(message)
                .build();
    }
}
