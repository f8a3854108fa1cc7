/*
 * Reads items and listings through the data and editor endpoints of the deployed webapp. It checks
 * content negotiation, the editor's Cache-Control header, whether anonymous reads are allowed, and
 * 404 for unknown items.
 */
package com.syrolix.fsa_api.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class ReadEndpointsTest extends WebappTestBase {

    @Test
    public void dataReads() throws Exception {
        // Data reads need credentials; the dataset listing holds dataset titles but not the labels
        // of their elements.
        String datasets = get("data/dataset", "auth", ADMIN).body();
        assertTrue(datasets.contains(DATA + "data/dataset/inspections>") && datasets.contains("Sampling results"));
        assertFalse(datasets.contains("Hygiene rating"));
        String elements = get("data/dataset/inspections/element", "auth", ADMIN).body();
        assertTrue(elements.contains("Hygiene rating") && elements.contains("Premises name") && !elements.contains("Sampling"));
        assertTrue(get("data/dataset/allergens", "auth", ADMIN).body().contains("Allergen alerts"));
        assertTrue(get("data/dataset/inspections/element/rating", "auth", ADMIN).body().contains("Hygiene rating"));
        // The keyword listing is read without credentials.
        assertTrue(get("data/keyword").body().contains(DATA + "data/keyword/allergy>"));
        // The Accept header must switch the response to RDF/XML, and the body must name the item
        // by its data URI.
        HttpResponse<String> keyword = get("data/keyword/hygiene", "Accept", "application/rdf+xml");
        assertEquals("application/rdf+xml", keyword.headers().firstValue("Content-Type").get());
        assertTrue(keyword.body().contains("rdf:about=\"" + DATA + "data/keyword/hygiene\""));
    }

    @Test
    public void editorReads() throws Exception {
        // Pairs of editor path and a text the response must contain; the loop steps by two through
        // them.
        String[] reads = {"activities", "Regulation", "directorates", "Policy", "license", "Open Government", "keyword", "allergy",
            "dataset", "Sampling results", "dataset/allergens", "Allergen alerts", "dataset/inspections/element", "Premises name",
            "dataset/inspections/element/rating", "Hygiene rating", "activities/science", "Science", "license/ogl", "Open Government"};
        for (int i = 0; i < reads.length; i += 2) {
            HttpResponse<String> r = get("editor/" + reads[i], "auth", ADMIN, "Accept", "application/ld+json");
            assertEquals("application/ld+json", r.headers().firstValue("Content-Type").get());
            // Editor responses must not be cached or transformed, unlike the default max-age.
            assertEquals("no-transform, max-age=0", r.headers().firstValue("Cache-Control").get());
            assertTrue(reads[i], r.body().contains(reads[i + 1]));
        }
        // The editor's dataset listing also leaves out element labels.
        assertFalse(get("editor/dataset", "auth", ADMIN).body().contains("Hygiene rating"));
    }

    @Test
    public void unknownItemIsNotFound() throws Exception {
        assertEquals(404, get("data/dataset/nothing", "auth", ADMIN).statusCode());
        assertEquals(404, get("editor/keyword/nothing", "auth", ADMIN).statusCode());
    }
}
