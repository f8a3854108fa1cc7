/*
 * Tests EndpointUtil's query-building helpers on calls of the "datasets-list" endpoint. The calls
 * run in the same JVM as the webapp that the base class deploys. Each test first checks the
 * generated SPARQL text, then the set of dataset names the call returns. Bad values must raise a
 * WebApiException that carries a 400 response.
 */
package com.syrolix.fsa_api.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrolix.appbase.webapi.WebApiException;
import com.syrolix.simpleAPI.core.API;
import com.syrolix.simpleAPI.requests.Call;
import com.syrolix.simpleAPI.requests.Request;
import com.syrolix.sparql.exprs.Op;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class EndpointUtilTest extends WebappTestBase {

    /**
     * Each keyword becomes one value of the "keyword" parameter; with no arguments the list is
     * empty, which the date tests rely on.
     */
    static Call datasetsCall(String... keywords) {
        return API.get().getCall("datasets-list", new Request(DATA + "data/dataset", Map.of("keyword", Arrays.asList(keywords))));
    }

    /** The names of the datasets that the call answers */
    static Set<String> datasets(Call call) {
        // A TreeSet sorts and removes duplicates; subjects that are not URIs, such as blank nodes,
        // are skipped.
        Set<String> names = new TreeSet<>();
        call.getResults().listSubjects().forEachRemaining(s -> {
            // A name is the part after "data/dataset/", so ".../data/dataset/allergens" gives
            // "allergens".
            if (s.isURIResource()) names.add(s.getURI().substring((DATA + "data/dataset/").length()));
        });
        return names;
    }

    static Call dateFiltered(Op op, String date) {
        Call call = datasetsCall();
        // The injected triple binds ?modified for the filter, and the query text shows it placed
        // at the start of WHERE.
        EndpointUtil.inject(call, "?id dct:modified ?modified .");
        EndpointUtil.addDateFilter(call, "modified", op, date);
        return call;
    }

    @Test
    public void dateFilter() throws Exception {
        Call call = dateFiltered(Op.GT, "2023-01-01");
        String query = call.getQueryBuilder().toString();
        assertTrue(query, query.contains("WHERE { ?id dct:modified ?modified . ?id ?p ?o ."));
        // A date with no time is widened to midnight, so "2023-01-01" becomes
        // "2023-01-01T00:00:00" typed as xsd:dateTime.
        assertTrue(query, query.endsWith("FILTER((?modified > \"2023-01-01T00:00:00\"^^<http://www.w3.org/2001/XMLSchema#dateTime>)) }"));
        assertEquals(Set.of("allergens", "inspections"), datasets(call));
        // A full dateTime value is also accepted.
        assertEquals(Set.of("allergens", "sampling"), datasets(dateFiltered(Op.LE, "2023-06-15T12:30:00")));
    }

    @Test
    public void keywordBinding() throws Exception {
        Call call = datasetsCall("hygiene");
        // With a prefix, the bare keyword "hygiene" becomes the URI prefix + "hygiene", bound
        // straight into the triple.
        EndpointUtil.injectEarlyPathBinding(call, "keyword", "cat:keywords", "kw", DATA + "data/keyword/");
        assertTrue(call.getQueryBuilder().toString().contains("WHERE { ?id cat:keywords <" + DATA + "data/keyword/hygiene> . "));
        assertEquals(Set.of("inspections"), datasets(call));

        call = datasetsCall("hygiene", "inspection");
        EndpointUtil.injectEarlyPathBinding(call, "keyword", "cat:keywords", "kw", DATA + "data/keyword/");
        // Two keywords turn into a VALUES block over ?kw instead of a fixed URI.
        assertTrue(call.getQueryBuilder().toString().contains("WHERE {  VALUES ?kw {<" + DATA + "data/keyword/hygiene> <"));
        assertEquals(Set.of("inspections", "sampling"), datasets(call));

        // A value already in angle brackets is used as a URI without the prefix.
        call = datasetsCall("<" + DATA + "data/keyword/allergy>");
        EndpointUtil.injectEarlyPathBinding(call, "keyword", "cat:keywords", "kw");
        assertEquals(Set.of("allergens", "sampling"), datasets(call));

        // "*" applies no keyword constraint, so all three datasets come back.
        call = datasetsCall("*");
        EndpointUtil.injectEarlyPathBinding(call, "keyword", "cat:keywords", "kw");
        assertEquals(Set.of("allergens", "inspections", "sampling"), datasets(call));
    }

    @Test
    public void badValuesAreBadRequests() throws Exception {
        try {
            // A non-ISO date must make the helper throw, so reaching fail() means it did not.
            dateFiltered(Op.GT, "01/02/2023");
            fail();
        } catch (WebApiException e) {
            assertEquals(400, e.getResponse().getStatus());
            assertEquals("Date filter expects date format: yyyy-mm-dd", e.getResponse().getEntity());
        }
        try {
            // Without a prefix, a value that is neither a URI nor a known term gives this exact
            // message.
            EndpointUtil.injectEarlyPathBinding(datasetsCall("not a term"), "keyword", "cat:keywords", "kw");
            fail();
        } catch (WebApiException e) {
            assertEquals("Could not parse value for keyword: not a term", e.getResponse().getEntity());
        }
        try {
            // With a prefix, a value containing a space is still refused with 400.
            EndpointUtil.injectEarlyPathBinding(datasetsCall("food safety"), "keyword", "cat:keywords", "kw", DATA + "data/keyword/");
            fail();
        } catch (WebApiException e) {
            assertEquals(400, e.getResponse().getStatus());
        }
    }
}
