/*
 * Drives the editor write endpoints over HTTP against the deployed webapp. Items are created, read
 * back, replaced and deleted in Turtle, RDF/XML and JSON-LD. A dataset whose distribution is a
 * literal must be refused and leave nothing stored.
 */
package com.syrolix.fsa_api.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpResponse;

import org.junit.Test;

public class EditorWritesTest extends WebappTestBase {

    /** Create an item (the body's %s is its name, then "First"), read it back, replace it ("Second") and delete it */
    static void createReplaceDelete(String editorPath, String type, String body) throws Exception {
        // The body template is filled with "new-item" for the name and "First" for the title;
        // admin basic credentials are sent on each call.
        HttpResponse<String> r = send(client(), "POST", editorPath, String.format(body, "new-item", "First"), "auth", ADMIN, "Content-Type", type);
        assertEquals(r.body(), 201, r.statusCode());
        // The read path comes from the editor path, so "editor/dataset" gives
        // "data/dataset/new-item".
        String data = editorPath.replace("editor/", "data/") + "/new-item";
        // Only the path is compared, because the Location host and port may differ from the test
        // server's.
        assertEquals("/" + data, URI.create(r.headers().firstValue("Location").get()).getPath());
        String read = get(data, "auth", ADMIN).body();
        // The stored item must carry its own data URI, built on DATA rather than the test server
        // address, as an xsd:anyURI literal.
        assertTrue(read, read.contains("\"" + DATA + data + "\"^^xsd:anyURI") && read.contains("First"));
        // The PUT leaves the name slot empty; the item to replace comes from the request path.
        r = send(client(), "PUT", editorPath + "/new-item", String.format(body, "", "Second"), "auth", ADMIN, "Content-Type", type);
        assertEquals(200, r.statusCode());
        read = get(data, "auth", ADMIN).body();
        // The old title must be gone, so PUT replaces the item rather than merging into it.
        assertTrue(read.contains("Second") && !read.contains("First"));
        assertEquals(200, send(client(), "DELETE", editorPath + "/new-item", null, "auth", ADMIN).statusCode());
        assertEquals(404, get(data, "auth", ADMIN).statusCode());
    }

    @Test
    public void datasetInTurtle() throws Exception {
        createReplaceDelete("editor/dataset", "text/turtle", "<%s> a <http://vocab.syrolix.com/def/catalog/Dataset> ; <http://purl.org/dc/terms/title> \"%s\" ;"
                + " <http://www.w3.org/ns/dcat#distribution> [ <http://www.w3.org/ns/dcat#mediaType> \"text/csv\" ] .");
    }

    @Test
    public void elementInRdfXml() throws Exception {
        createReplaceDelete("editor/dataset/allergens/element", "application/rdf+xml", "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
                + "<rdf:Description rdf:about=\"%s\"><label xmlns=\"http://www.w3.org/2000/01/rdf-schema#\">%s</label></rdf:Description></rdf:RDF>");
    }

    @Test
    public void keywordInJsonLd() throws Exception {
        createReplaceDelete("editor/keyword", "application/ld+json", "{\"@id\": \"%s\", \"http://www.w3.org/2000/01/rdf-schema#label\": \"%s\"}");
    }

    @Test
    public void literalDistributionIsBadRequest() throws Exception {
        HttpResponse<String> r = send(client(), "POST", "editor/dataset", "<bad> <http://www.w3.org/ns/dcat#distribution> \"file.csv\" .",
                "auth", ADMIN, "Content-Type", "text/turtle");
        // The body must be exactly this message text.
        assertEquals(400, r.statusCode());
        assertEquals("Distribution give as literal instead of resource", r.body());
        // The refused POST must not leave a partly stored item behind.
        assertEquals(404, get("data/dataset/bad", "auth", ADMIN).statusCode());
    }
}
