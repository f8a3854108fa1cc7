/*
 * A JAX-RS provider that turns any Jena JsonValue returned by a resource into the response body,
 * serialized with Jena's JSON writer.
 */
package com.syrolix.json;

import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import org.apache.jena.atlas.json.JSON;
import org.apache.jena.atlas.json.JsonValue;

/**
 * Writes JSON values as application/json response bodies.
 */
@Provider
@Produces(MediaType.APPLICATION_JSON)
public class JsonValueWriter implements MessageBodyWriter<JsonValue> {

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Any subtype is accepted, such as the JsonObject built by JsonUtil.makeJson.
        return JsonValue.class.isAssignableFrom(type);
    }

    @Override
    public void writeTo(JsonValue value, Class<?> type, Type genericType, Annotation[] annotations,
            MediaType mediaType, MultivaluedMap<String, Object> httpHeaders, OutputStream out) {
        // Headers and the media type are left as they are; only the value is written to the
        // stream.
        JSON.write(out, value);
    }
}
