/*
 * Shared base for the data and editor endpoint classes: maps editor/ request paths onto data/
 * ones, runs editor reads through API calls, carries out container writes and enforces access.
 * Access checks read the APIConfig component: editor routes need the editor flag, and when access
 * control is on the current subject needs a permission named after the EditAction. Writes look up
 * a named Container component, act on the data/ form of the path and log the activity, with the
 * user id when access control is on.
 */
package com.syrolix.fsa_api.webapi;

import com.syrolix.appbase.security.SecurityViolationException;
import com.syrolix.appbase.security.UserInfo;
import com.syrolix.appbase.webapi.WebApiException;
import com.syrolix.fsa_api.config.APIConfig;
import com.syrolix.fsa_api.security.EditAction;
import com.syrolix.simpleAPI.containers.Container;
import com.syrolix.simpleAPI.core.API;
import com.syrolix.simpleAPI.endpoints.EndpointSpec;
import com.syrolix.simpleAPI.endpoints.impl.SparqlEndpointSpec;
import com.syrolix.simpleAPI.requests.Call;
import com.syrolix.simpleAPI.requests.Request;
import com.syrolix.simpleAPI.webapi.EndpointsBase;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnhEndpointBase extends EndpointsBase {
    static final Logger log = LoggerFactory.getLogger(EnhEndpointBase.class);
    public static final String EDITOR_PATH = "editor/";
    public static final String DATA_PATH = "data/";

    // Support for editor URI transforms /////////////////////////////////////

    // return a translated URI path to be passed to relevant methods in the API, e.g. if it starts with editor/, replace with data/
    public String getTargetPath() {
        // Example: editor/keyword/k1 becomes data/keyword/k1; any other path is returned
        // unchanged.
        String targetPath = uriInfo.getPath();
        if (targetPath.startsWith(EDITOR_PATH)) {
            return DATA_PATH + targetPath.substring(EDITOR_PATH.length());
        } else {
            return targetPath;
        }
    }

    // Get a call for the given endpoint, with a requested URI under editor/ mapped to data/;
    // falls back to a default sparql endpoint if the endpoint is not found
    public Call getEditorCall(String endpoint) {
        API api = getAPI();
        Request request = getRequest();
        String editorPrefix = api.getBaseURI() + EDITOR_PATH;
        String dataPrefix = api.getBaseURI() + DATA_PATH;
        String requestedURI = request.getRequestedURI();
        // The request is rewritten in place so the call resolves against the data/ URI;
        // String.replace swaps every occurrence of the editor prefix.
        if (requestedURI.startsWith(editorPrefix)) {
            request.setRequestedURI(requestedURI.replace( editorPrefix,  dataPrefix ));
        }
        try {
            return api.getCall(endpoint, request);
        } catch (NotFoundException e) {
            EndpointSpec defaultEndpoint = new SparqlEndpointSpec(api);
            return new Call(defaultEndpoint, request);
        }
    }

    public Response getEditorResponse(String endpoint) {
        return respondWith( getEditorCall(endpoint).getResults(), 0);
    }

    // Helper functions for modification methods ////////////////////////////////////////////////

    protected Response update(String containerName, HttpHeaders hh, InputStream body) {
        // The activity is logged only after the container returns without throwing.
        Container c = safeGetContainer(containerName);
        c.replace(getTargetPath(), hh, body);
        logActivity("update " + getTargetPath());
        return Response.ok().build();
    }

    protected Response delete(String containerName) {
        Container c = safeGetContainer(containerName);
        c.delete(getTargetPath());
        logActivity("delete " + getTargetPath());
        return Response.ok().build();
    }

    public Container safeGetContainer(String containerName) {
        // A null component makes every write helper answer 501 before touching any data.
        Container c = getContainer(containerName);
        if (c == null) {
            throw new WebApiException(Response.Status.NOT_IMPLEMENTED, "Update not supported on this API");
        }
        return c;
    }

    protected Response add(String containerName, HttpHeaders hh, InputStream body) {
        Container c = safeGetContainer(containerName);
        String location = c.add(getTargetPath(), hh, body);
        try {
            // Only the path of the returned location is kept, so the 201 Location header and the
            // log entry omit scheme, host and query; a location that is not a valid URI answers
            // 500.
            URI locationURI = new URI(location);
            URI relativeLocation = new URI( locationURI.getPath());
            logActivity("create " + relativeLocation);
            return Response.created(relativeLocation).build();
        } catch ( URISyntaxException e) {
            throw new WebApiException(Response.Status.INTERNAL_SERVER_ERROR, "Tried to create illegal URI for resource: " + location );
        }
    }

    protected Container getContainer(String name) {
        return getAPI().getApp().getComponentAs(name, Container.class);
    }

    public APIConfig getConfig() {
        return (APIConfig) getAPI().getApp().getA( APIConfig.class );
    }

    public void checkReadEditor() {
        checkAccess(true, EditAction.Read);
    }

    public void checkWriteEditor() {
        checkAccess(true, EditAction.Edit);
    }

    public void checkRead() {
        checkAccess(false, EditAction.Read);
    }

    /**
     * Editor routes first need the editor flag, else 405; then, only when access control is on,
     * the subject needs the permission named by the action, such as Read or Edit.
     */
    private void checkAccess(boolean editor, EditAction action ) {
        APIConfig config = getConfig();
        if (editor && !config.isEditorEnabled() ) {
            throw new WebApiException(Response.Status.METHOD_NOT_ALLOWED, "Editing not allowed on this installation");
        }
        if (config.isAccessControlled() ) {
            checkAllowed(action);
        }
    }

    public void checkAllowed(EditAction action, String ...args) {
        // The permission is the action name followed by each argument after a colon, e.g. Edit
        // with x and y gives Edit:x:y.
        StringBuffer permission = new StringBuffer();
        permission.append(action.name());
        for (String arg : args) {
            permission.append(":");
            permission.append(arg);
        }
        checkAllowed(permission.toString());
    }

    public void checkAllowed(String permission) {
        Subject subject = SecurityUtils.getSubject();
        // A denied subject raises SecurityViolationException carrying the permission and the
        // principal cast to UserInfo.
        if ( !subject.isPermitted(permission ) ) {
            throw new SecurityViolationException(permission, (UserInfo) subject.getPrincipal() );
        }
    }

    public void checkAuthenticated() {
        Subject subject = SecurityUtils.getSubject();
        if ( !subject.isAuthenticated() ) {
            throw new SecurityViolationException("User authenticated", (UserInfo) subject.getPrincipal() );
        }
    }


    public void logActivity(String activity) {
        // With access control on, the principal is cast to UserInfo and its id heads the entry;
        // otherwise the entry is marked as having no user.
        if ( getConfig().isAccessControlled() ) {
            Subject subject = SecurityUtils.getSubject();
            UserInfo user = (UserInfo) subject.getPrincipal();
            log.info("[User: " + user.getId() + "] " + activity  );
        } else {
            log.info("[No user] " + activity);
        }
    }
}
